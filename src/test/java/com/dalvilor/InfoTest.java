package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratevik.view.SBPDFView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Program B's bundled content (assets/dynamic_content_en_US.xml, read through the relocated org.json) and the
 * info screen that opens the device manuals in the PDF view (on the PDF renderer stand-in, which
 * PDFRendererTestRunner loads into the sandbox).
 */
@RunWith(PDFRendererTestRunner.class)
@Config(application = BrivoNoApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        InfoActivity infoActivity = ProgramB.next(menu, InfoActivity.class);
        infoActivity.findViewById(R.id.info_lampSootherInstructionsButton).performClick();
        PDFViewActivity manual = ProgramB.next(infoActivity, PDFViewActivity.class);
        assertEquals("ASSETS://lamp_soother_instructions.pdf", manual.getIntent().getStringExtra("encodedFilename"));

        // the bundled manual's two pages, rendered one after the other, each a white page filling the view
        SBPDFView view = manual.findViewById(R.id.pdfView_pdfView);
        ProgramB.await(() -> pages(view).size() == 2 && pages(view).get(1) != null);
        for (Bitmap page : pages(view)) {
            assertEquals(view.getWidth(), page.getWidth());
            assertEquals(view.getHeight(), page.getHeight());
            assertEquals(Color.WHITE, page.getPixel(0, 0));
            assertEquals(Color.WHITE, page.getPixel(page.getWidth() - 1, page.getHeight() - 1));
        }
    }

    /** The bitmap each page of the PDF view shows (null while a page renders). */
    private static List<Bitmap> pages(SBPDFView view) {
        List<Bitmap> pages = new ArrayList<>();
        if (view.getChildAt(0) instanceof LinearLayout) {
            LinearLayout display = (LinearLayout) view.getChildAt(0);
            for (int i = 0; i < display.getChildCount(); i++) {
                View page = ((ViewGroup) display.getChildAt(i)).getChildAt(0);
                pages.add(page instanceof ImageView ? ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap() : null);
            }
        }
        return pages;
    }
}
