/*
 * Opens LegalView through Robolectric, checks that the legal_content text is shown and that the
 * terms view carries its links, then taps accept and checks that CWAccountSetupView is the next
 * screen started.
 */
package com.wellevex.selnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.wellevex.selnotra.ui.activity.CWAccountSetupView;
import com.wellevex.selnotra.ui.activity.LegalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legal texts (LegalView): shown with their links; accepting goes on to the account setup. */
@RunWith(RobolectricTestRunner.class)
public class LegalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheTextsWithTheirLinksAndAcceptGoesOnToSetup() {
        Activity legal = Robolectric.buildActivity(LegalView.class).setup().get();
        assertTrue(Screens.texts(legal.getWindow().getDecorView()).contains(context.getString(R.string.legal_content)));
        TextView terms = legal.findViewById(R.id.terms);
        // Spans are collected over the whole terms text, from 0 to its length, so every link
        // anywhere in it counts toward the two expected.
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        assertEquals(2, links.length);
        // links[0] must be the terms address and links[1] the privacy one, so the spans have to
        // come back in that order.
        assertEquals("https://example.com/terms", links[0].getURL());
        assertEquals("https://example.com/privacy", links[1].getURL());

        legal.findViewById(R.id.btnAccept).performClick();
        assertEquals(CWAccountSetupView.class.getName(), Screens.next(legal));
    }
}
