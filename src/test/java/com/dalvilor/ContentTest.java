/*
 * Checks the app's dynamic content against FirmwareServerStandIn, which serves a temporary folder
 * over HTTP and whose base URL is written to the dynamicContentServerURL preference. The main test
 * fetches with the server down, then up, then down over two restarts, and finally switches to
 * stage content from the admin screen. Along the way it checks which content and cross-sells are
 * shown and what is kept between runs. The other two tests cover the info screen's website link
 * behind the baby gate, and the update offer, which depends on the served APK version code
 * compared with the app's. Singletons are dropped before each test and the process is ended after
 * it.
 */
package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvilor.activity.AdminActivity;
import com.dalvilor.activity.CrossSellActivity;
import com.dalvilor.activity.InfoActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.WebViewActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.dalvilor.model.DynamicContentManager;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.norbeza.stubs.FirmwareServerStandIn;
import com.treasuredata.android.TreasureData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Program B's dynamic content from the content server (the folder server stand-in at the setting
 * dynamicContentServerURL), its cross-sells, and the info screen's links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class ContentTest {
    /**
     * Preference key holding the content server's base URL; setting() writes it before a start or
     * fetch.
     */
    private static final String SERVER_KEY = "dynamicContentServerURL";

    @BeforeClass
    public static void deviceKeystore() {
        // Runs once before any test in the class, ahead of every app start the tests make.
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void setUp() throws Exception {
        ProgramB.dropSingletons();
    }

    @After
    public void tearDown() throws Exception {
        ProgramB.endProcess();
    }

    @Test
    public void theServersContentRefreshesTheBundledOneIsKeptWhenTheServerIsDownAndShowsItsCrossSells() throws Exception {
        Path folder = Files.createTempDirectory("content");
        // The prod content for en_US sits at this path under the server's folder, and the
        // cross-sell images sit beside it under CrossSell.
        Path content = Files.createDirectories(folder.resolve("prod-fpconnect/BrivoNoChina/DynamicContent/en_US"));
        // Two cross-sells, 7 and 8, each with an image path, a shop URL and the shop button's
        // centre as fractions of the image's width and height.
        Files.write(content.resolve("dynamic_content.xml"), ("<dynamicContent>"
                + "<eulaAndroid><![CDATA[<html><body>Served licence</body></html>]]></eulaAndroid>"
                + "<crossSells><uniqueID>7</uniqueID><fullscreenImage>BrivoNoChina/CrossSell/rocker.png</fullscreenImage>"
                + "<URL>https://shop.example/rocker</URL><fullscreenURLButtonCenterPointXFactor>0.5</fullscreenURLButtonCenterPointXFactor>"
                + "<fullscreenURLButtonCenterPointYFactor>0.75</fullscreenURLButtonCenterPointYFactor></crossSells>"
                + "<crossSells><uniqueID>8</uniqueID><fullscreenImage>BrivoNoChina/CrossSell/swing.png</fullscreenImage>"
                + "<URL>https://shop.example/swing</URL><fullscreenURLButtonCenterPointXFactor>0.25</fullscreenURLButtonCenterPointXFactor>"
                + "<fullscreenURLButtonCenterPointYFactor>0.5</fullscreenURLButtonCenterPointYFactor></crossSells>"
                + "</dynamicContent>").getBytes(StandardCharsets.UTF_8));
        Path images = Files.createDirectories(folder.resolve("prod-fpconnect/BrivoNoChina/CrossSell"));
        // The images are 100x200 and 200x100, so the two cross-sells can be told apart by shape:
        // the first view is twice as tall as it is wide, and the second is twice as wide as it is
        // tall.
        ImageIO.write(new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB), "png", images.resolve("rocker.png").toFile());
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", images.resolve("swing.png").toFile());

        // the first start, with the content server down: the bundled content, no cross-sell
        setting("http://127.0.0.1:1");
        MainMenuActivity menu = StartProgramB.startMenu();
        StartProgramB.idle(1000);
        DynamicContentManager manager = DynamicContentManager.sharedInstance(menu);
        assertTrue(manager.getEULAHTML().contains("License agreement"));
        assertNull(manager.getCurrentCrossSell());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.mainMenu_crossSellImageButton).getVisibility());

        try (FirmwareServerStandIn server = FirmwareServerStandIn.start(folder)) {
            // the server is up when the manager tries again a minute later: its content, then each
            // cross-sell's image; what it doesn't hold stays as bundled
            setting(server.baseUrl());
            // Advances past the manager's one-minute retry, after the setting has been pointed at
            // the running server.
            StartProgramB.idle(61000);
            // Waits until cross-sell 8 is known, so its image has been fetched along with the
            // content.
            ProgramB.await(() -> manager.getCrossSellForUniqueID(8) != null);
            assertEquals("<html><body>Served licence</body></html>", manager.getEULAHTML());
            // The served file has no FAQ, so the bundled FAQ stays.
            assertTrue(manager.getFAQHTML().contains("FAQ"));

            // the next start of the menu offers the cross-sells
            MainMenuActivity next = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
            next.findViewById(R.id.mainMenu_crossSellImageButton).performClick();
            CrossSellActivity crossSell = ProgramB.next(next, CrossSellActivity.class);
            ViewGroup.LayoutParams image = crossSell.findViewById(R.id.crossSell_imageView).getLayoutParams();
            // A delta of 1 allows for rounding when the view is sized to the image's ratio.
            assertEquals(image.width * 2, image.height, 1);
            crossSell.findViewById(R.id.crossSell_crossSellNextButton).performClick();
            image = crossSell.findViewById(R.id.crossSell_imageView).getLayoutParams();
            assertEquals(image.height * 2, image.width, 1);

            // its shop button opens the page behind the baby gate
            crossSell.findViewById(R.id.crossSell_urlImageButton).performClick();
            ProgramB.passBabyGate(crossSell);
            WebViewActivity web = ProgramB.next(crossSell, WebViewActivity.class);
            assertEquals("https://shop.example/swing", shadowOf(webView(web)).getLastLoadedUrl());
            // The event's level is the opened cross-sell's uniqueID, 8.
            assertEquals(8, event("crosssell_open_url").get("level"));
        }

        // a later start with the server down again: the kept copy
        ProgramB.endProcess();
        RuntimeEnvironment.getApplication().onCreate();
        menu = StartProgramB.startMenu();
        StartProgramB.idle(1000);
        assertEquals("<html><body>Served licence</body></html>", DynamicContentManager.sharedInstance(menu).getEULAHTML());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.mainMenu_crossSellImageButton).getVisibility());
        // a rotation index kept from a longer list (5, of two): the cross-sell screen opens on one of them (5 % 2: the second)
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("currentCrossSellIndex", 5).commit();
        menu.findViewById(R.id.mainMenu_crossSellImageButton).performClick();
        ViewGroup.LayoutParams kept = ProgramB.next(menu, CrossSellActivity.class).findViewById(R.id.crossSell_imageView).getLayoutParams();
        assertEquals(kept.height * 2, kept.width, 1);
        // and the start after it: that start's failed fetch left the kept copy as it was
        ProgramB.endProcess();
        RuntimeEnvironment.getApplication().onCreate();
        menu = StartProgramB.startMenu();
        StartProgramB.idle(1000);
        assertEquals("<html><body>Served licence</body></html>", DynamicContentManager.sharedInstance(menu).getEULAHTML());

        // the admin screen's test server switch: the server's stage content
        Path stage = Files.createDirectories(folder.resolve("stage-fpconnect/BrivoNoChina/DynamicContent/en_US"));
        // A second file under stage-fpconnect, so only the switch to the test server can bring in
        // this licence.
        Files.write(stage.resolve("dynamic_content.xml"), "<dynamicContent><eulaAndroid>Stage licence</eulaAndroid></dynamicContent>".getBytes(StandardCharsets.UTF_8));
        try (FirmwareServerStandIn server = FirmwareServerStandIn.start(folder)) {
            setting(server.baseUrl());
            for (int i = 0; i < 7; i++) {
                menu.findViewById(R.id.mainMenu_logoImageView).performClick();
            }
            menu.findViewById(R.id.mainMenu_infoImageButton).performClick();
            AdminActivity admin = ProgramB.next(menu, AdminActivity.class);
            admin.findViewById(R.id.admin_useTestServerSwitch).performClick();
            DynamicContentManager restarted = DynamicContentManager.sharedInstance(menu);
            // Waits on the instance that sharedInstance returns after the switch, until it holds
            // the stage licence.
            ProgramB.await(() -> "Stage licence".equals(restarted.getEULAHTML()));
        }
    }

    @Test
    public void theInfoScreenOpensOnItsInstructionsAndItsWebsiteBehindTheBabyGate() throws Exception {
        MainMenuActivity menu = StartProgramB.startMenu();
        menu.findViewById(R.id.mainMenu_infoImageButton).performClick();
        InfoActivity info = ProgramB.next(menu, InfoActivity.class);
        assertEquals("privacy_and_legal", event("privacy_and_legal").get("name"));
        info.findViewById(R.id.info_websiteButton).performClick();
        ProgramB.passBabyGate(info);
        WebViewActivity web = ProgramB.next(info, WebViewActivity.class);
        assertEquals("https://www.toymaker.example", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void theMenuOffersAnUpdateOnlyForAnApkVersionCodeAboveTheApps() throws Exception {
        Path folder = Files.createTempDirectory("content");
        // Stores both flags before the first start so the menu starts past the licence and
        // pairing-instructions steps.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("hasAcceptedEULA", true).putBoolean("hasSeenPairingInstructionsRequest", true).commit();
        try (FirmwareServerStandIn server = FirmwareServerStandIn.start(folder)) {
            setting(server.baseUrl());
            // the manifest's version code is 1
            assertNull(updateOfferAtTheNextStart(folder, 1));
            ProgramB.endProcess();
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals("New version", updateOfferAtTheNextStart(folder, 2));
        }
    }

    /** The server's content names that APK version code; once fetched, the title of the update offer that the next start of the menu shows, or null. */
    private static String updateOfferAtTheNextStart(Path folder, int apkVersionCode) throws Exception {
        Path content = Files.createDirectories(folder.resolve("prod-fpconnect/BrivoNoChina/DynamicContent/en_US"));
        // Overwrites the prod content with the given version code and an update title on each
        // call.
        Files.write(content.resolve("dynamic_content.xml"), ("<dynamicContent><androidAPKVersionCode>" + apkVersionCode
                + "</androidAPKVersionCode><androidAPKUpdateAvailableTitle>New version</androidAPKUpdateAvailableTitle></dynamicContent>")
                .getBytes(StandardCharsets.UTF_8));
        DynamicContentManager manager = DynamicContentManager.sharedInstance(StartProgramB.startMenu());
        // Waits until the served version code has been fetched before building the next menu.
        ProgramB.await(() -> manager.getAndroidAPKVersionCode() == apkVersionCode);
        // Resets the dialog record so only a dialog from the menu built next can be returned.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        return offer != null ? shadowOf(offer).getTitle().toString() : null;
    }

    private static void setting(String serverURL) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the very next start reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(SERVER_KEY, serverURL).commit();
    }

    private static WebView webView(WebViewActivity activity) {
        // The web view is the first child of the activity's content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Map<String, Object> event(String name) {
        // Keeps the last event with that name, or null if none was logged.
        Map<String, Object> last = null;
        for (Map<String, Object> event : TreasureData.getEvents()) {
            if (name.equals(event.get("name"))) {
                last = event;
            }
        }
        return last;
    }
}
