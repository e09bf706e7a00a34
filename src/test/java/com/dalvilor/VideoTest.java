/*
 * Walks program B from the main menu to the lamp soother's control screen, presses its
 * sleep-stages learn-more button and then builds the video player by hand from the intent that
 * press started. Every media source is faked as a 400 ms video, so a short idle runs it to its
 * end, after which the player finishes itself. Singletons are dropped before the test and the
 * process is ended after it.
 */
package com.dalvilor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;

import com.bratevik.view.SBVideoView;
import com.dalvilor.activity.LampSootherControlActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.VideoPlayerActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.stubs.AndroidKeyStoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** Program B's video player: the lamp soother's sleep stages video, played to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class VideoTest {

    @BeforeClass
    public static void deviceKeystore() {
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
    public void theSleepStagesVideoPlaysToItsEndAndCloses() throws Exception {
        // MediaInfo(400, 0) means 400 ms long and ready with no delay: after 100 ms the video
        // still plays, after 600 ms it has ended.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(400, 0));
        MainMenuActivity menu = StartProgramB.startMenu();
        StartProgramB.connectLampSoother();
        menu.findViewById(R.id.mainMenu_peripheralImageButton).performClick();
        LampSootherControlActivity control = ProgramB.next(menu, LampSootherControlActivity.class);
        control.findViewById(R.id.lampSootherControl_sleepStagesLearnMoreButton).performClick();

        // Robolectric records started activities instead of launching them, so the player is built
        // from this intent.
        Intent intent = shadowOf(control).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).create().start();
        VideoPlayerActivity player = controller.get();
        // the window's surface for the video
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SBVideoView) player.findViewById(R.id.videoView)).getFakeSurfaceHolder();
        // The fake holder gets no surface of its own; telling each registered callback that it was
        // created stands in for the window making one, before the player resumes.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        controller.resume().visible();
        StartProgramB.idle(100);
        assertFalse(player.isFinishing());
        StartProgramB.idle(500);
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
    }
}
