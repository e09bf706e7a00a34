package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvilor.activity.InfoActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.PDFViewActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.dalvilor.model.DynamicContentManager;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.stubs.AndroidKeyStoreStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Program B's bundled content (assets/dynamic_content_en_US.xml, read through the relocated org.json) and the
 * info screen that opens the device manuals. The PDF view itself isn't run: Robolectric loads no com.sun.*
 * class (the PDF renderer's package) into its sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class InfoTest {

    @BeforeClass
    public static void deviceKeystore() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        ProgramB.endProcess();
    }

    @Test
    public void theBundledContentGivesTheLicenceAndTheManualsTheInfoScreenOpens() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        DynamicContentManager content = DynamicContentManager.sharedInstance(menu);
        assertTrue(content.getEULAHTML().contains("License agreement"));

        menu.findViewById(R.id.mainMenu_infoImageButton).performClick();
        Intent info = shadowOf(menu).getNextStartedActivity();
        InfoActivity infoActivity = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        infoActivity.findViewById(R.id.info_lampSootherInstructionsButton).performClick();
        Intent manual = shadowOf(infoActivity).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), manual.getComponent().getClassName());

        // the manual the PDF view is launched with is the bundled document
        String encodedFilename = manual.getStringExtra("encodedFilename");
        assertEquals("ASSETS://lamp_soother_instructions.pdf", encodedFilename);
        byte[] head = new byte[5];
        try (InputStream in = content.getInputStream(encodedFilename)) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, StandardCharsets.ISO_8859_1));
    }
}
