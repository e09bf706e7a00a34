/*
 * Checks that an animation chosen on the animation manager screen plays full screen in
 * AnimationActivity once music on the go starts. It also checks that a touch on the video shows a
 * star centred on the touch, which hides itself after its frames. Robolectric gives no real media
 * or surface, so the test makes every media source report a length, then fires the video's surface
 * callbacks itself before resuming the activity. Singletons are dropped before the test and the
 * process is ended after it.
 */
package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bratevik.view.SBAnimatedImageView;
import com.bratevik.view.SBVideoView;
import com.dalvilor.activity.AnimationActivity;
import com.dalvilor.activity.AnimationManagerActivity;
import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.MusicOnTheGoActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.treasuredata.android.TreasureData;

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

import java.util.Map;

/** Program B's animations: the chosen one plays full screen when music on the go starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class AnimationTest {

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
    public void theChosenAnimationPlaysWhenMusicStartsAndATapShowsAStar() throws Exception {
        // Every source reports a 60000 ms duration and a preparation delay of 0, so playback can
        // begin at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainMenuActivity menu = StartProgramB.startMenu();

        // the animations screen, as its manifest entry starts it (no screen of B opens it)
        AnimationManagerActivity animations = Robolectric.buildActivity(AnimationManagerActivity.class,
                new Intent(menu, AnimationManagerActivity.class)).setup().get();
        ImageButton rainforest = animations.findViewById(R.id.animationManager_rainforestImageButton);
        ImageButton woodland = animations.findViewById(R.id.animationManager_woodlandImageButton);
        assertEquals(R.drawable.music_animation_rainforest_button_inactive, image(rainforest));
        // Woodland and then rainforest: the last choice wins, and the earlier one shows its
        // inactive image.
        woodland.performClick();
        rainforest.performClick();
        assertEquals(R.drawable.music_animation_rainforest_button_active, image(rainforest));
        assertEquals(R.drawable.music_animation_woodland_button_inactive, image(woodland));
        // a second tap clears the choice; each choice is logged with its level
        rainforest.performClick();
        assertEquals(R.drawable.music_animation_rainforest_button_inactive, image(rainforest));
        rainforest.performClick();
        // Joins, in logged order, the level of each animation_selected event from the taps above.
        assertEquals("2 1 1", levels("animation_selected"));

        menu.findViewById(R.id.mainMenu_onTheGoImageButton).performClick();
        MusicOnTheGoActivity player = ProgramB.next(menu, MusicOnTheGoActivity.class);
        player.findViewById(R.id.musicOnTheGo_playPauseButton).performClick();
        // Robolectric only records started activities, so the test takes the intent from the play
        // tap and builds AnimationActivity itself.
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(AnimationActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AnimationActivity> controller = Robolectric.buildActivity(AnimationActivity.class, intent).create().start();
        AnimationActivity animation = controller.get();
        SBVideoView video = animation.findViewById(R.id.animation_videoView);
        // the window's surface for the video
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        controller.resume().visible();
        StartProgramB.idle(100);

        SBAnimatedImageView star = animation.findViewById(R.id.animation_touchStarAnimatedImageView);
        assertEquals(View.INVISIBLE, star.getVisibility());
        // A touch down at x 200, y 300 at time 0.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertEquals(View.VISIBLE, star.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) star.getLayoutParams();
        // The star is centred on the touch's x: for a width of 100 the left margin is 200 - 50 =
        // 150.
        assertEquals(200 - params.width / 2, params.leftMargin);
        // 32 frames at 24 a second, then hidden
        for (int i = 0; i < 150 && star.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            StartProgramB.idle(20);
        }
        assertEquals(View.INVISIBLE, star.getVisibility());

        // Takes the activity through the rest of its lifecycle, so its video stops within this
        // test.
        controller.pause().stop().destroy();
    }

    private static int image(ImageButton button) {
        // The resource the drawable was created from, which tells the active image from the
        // inactive one.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static String levels(String name) {
        StringBuilder levels = new StringBuilder();
        for (Map<String, Object> event : TreasureData.getEvents()) {
            if (name.equals(event.get("name"))) {
                levels.append(levels.length() > 0 ? " " : "").append(event.get("level"));
            }
        }
        return levels.toString();
    }
}
