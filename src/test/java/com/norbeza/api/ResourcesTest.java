/*
 * Checks that string ids from the app's R and from two library R classes read their expected
 * texts, and that app_icon is 48 dp wide.
 */
package com.norbeza.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: the hand-written R's fixed ids and a generated R both name linked resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedAndGeneratedIdsReadLinkedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Smart Connect", context.getString(R.string.app_name));
        assertEquals("Firmware update available",
                context.getString(com.norbeza.smartconnectapilibrary.R.string.fw_manager_update_available));
        assertEquals("Bluetooth is turned off.", context.getString(com.wellevex.selnotra.R.string.bt_turned_off));
        Drawable icon = context.getDrawable(R.drawable.app_icon);
        // Pixels back to dp: at 320 dpi a 96 px wide icon gives 96 * 160 / 320 = 48.
        assertEquals(48, icon.getIntrinsicWidth() * 160 / context.getResources().getDisplayMetrics().densityDpi);
    }
}
