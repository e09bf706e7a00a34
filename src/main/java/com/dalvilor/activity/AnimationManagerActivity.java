/*
 * Lets the user choose which of five animations AnimationManager should use, with one image button
 * per type. Every button follows the same toggle: tapping the button of the type already selected
 * sets the type to NONE, and tapping any other button selects that type and logs an
 * "animation_selected" analytics event numbered 1 to 5. Each click then calls updateUI, which
 * reads the manager's current type once and shows the active image on the matching button only.
 * Because the type lives in the shared AnimationManager instance, the choice made here is the one
 * AnimationActivity reads when it picks its video file.
 */
package com.dalvilor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.fisher_price.smart_connect_china.R;
import com.dalvilor.model.AnalyticsSession;
import com.dalvilor.model.AnimationManager;

import org.json.JSONObject;

public class AnimationManagerActivity extends BaseActivity {
    private static final String sTAG = AnimationManagerActivity.class.getSimpleName();

    /**
     * The five buttons are fields so updateUI can redraw all of them after any single click.
     */
    private ImageButton mRainforestImageButton;
    private ImageButton mWoodlandImageButton;
    private ImageButton mBWImageButton;
    private ImageButton mSwingImageButton;
    private ImageButton mGirlImageButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_animation_manager);

        mRainforestImageButton = (ImageButton) findViewById(R.id.animationManager_rainforestImageButton);
        mRainforestImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Choosing Rainforest while it is already current turns animations off, so the
                // same button both selects and clears.
                if (AnimationManager.sharedInstance(AnimationManagerActivity.this).getCurrentAnimationType() == AnimationManager.AnimationType.RAINFOREST) {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.NONE);
                } else {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.RAINFOREST);

                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("animation", "Rainforest");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a new selection is logged, never a clear. For example, going from
                    // WOODLAND to Rainforest logs index 1; tapping Rainforest again sets NONE and
                    // logs nothing.
                    AnalyticsSession.sharedInstance(AnimationManagerActivity.this).logLevelEvent("animation_selected", 1, "music_on_the_go", null, "Smart Connect Mobile App");
                }

                // Redraws all five buttons, not just this one, because the button selected before
                // it also has to switch back to its inactive image.
                updateUI();
            }
        });

        mWoodlandImageButton = (ImageButton) findViewById(R.id.animationManager_woodlandImageButton);
        mWoodlandImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same toggle as Rainforest: a second tap on the current type clears it to NONE.
                if (AnimationManager.sharedInstance(AnimationManagerActivity.this).getCurrentAnimationType() == AnimationManager.AnimationType.WOODLAND) {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.NONE);
                } else {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.WOODLAND);

                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("animation", "Woodland");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Index 2 identifies Woodland in the event; each button uses its own fixed
                    // number from 1 to 5.
                    AnalyticsSession.sharedInstance(AnimationManagerActivity.this).logLevelEvent("animation_selected", 2, "music_on_the_go", null, "Smart Connect Mobile App");
                }

                updateUI();
            }
        });

        mBWImageButton = (ImageButton) findViewById(R.id.animationManager_bwImageButton);
        mBWImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same toggle for BW; the index logged below is 3.
                if (AnimationManager.sharedInstance(AnimationManagerActivity.this).getCurrentAnimationType() == AnimationManager.AnimationType.BW) {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.NONE);
                } else {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.BW);

                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("animation", "Black & White");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AnalyticsSession.sharedInstance(AnimationManagerActivity.this).logLevelEvent("animation_selected", 3, "music_on_the_go", null, "Smart Connect Mobile App");
                }

                updateUI();
            }
        });

        mSwingImageButton = (ImageButton) findViewById(R.id.animationManager_swingImageButton);
        mSwingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same toggle for Swing, logged as index 4 when newly chosen.
                if (AnimationManager.sharedInstance(AnimationManagerActivity.this).getCurrentAnimationType() == AnimationManager.AnimationType.SWING) {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.NONE);
                } else {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.SWING);

                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("animation", "Swing");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AnalyticsSession.sharedInstance(AnimationManagerActivity.this).logLevelEvent("animation_selected", 4, "music_on_the_go", null, "Smart Connect Mobile App");
                }

                updateUI();
            }
        });

        mGirlImageButton = (ImageButton) findViewById(R.id.animationManager_girlImageButton);
        mGirlImageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same toggle for Girl, logged as index 5 when newly chosen.
                if (AnimationManager.sharedInstance(AnimationManagerActivity.this).getCurrentAnimationType() == AnimationManager.AnimationType.GIRL) {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.NONE);
                } else {
                    AnimationManager.sharedInstance(AnimationManagerActivity.this).setCurrentAnimationType(AnimationManager.AnimationType.GIRL);

                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("animation", "Girl");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AnalyticsSession.sharedInstance(AnimationManagerActivity.this).logLevelEvent("animation_selected", 5, "music_on_the_go", null, "Smart Connect Mobile App");
                }

                updateUI();
            }
        });

        // Runs once all five fields are assigned, since updateUI dereferences every one; it shows
        // whatever type the manager already holds when the screen opens.
        updateUI();
    }

    private void updateUI() {
        // Reading the type once keeps all five buttons drawn from the same value; with NONE, or
        // any type without a button here, every button shows its inactive image.
        AnimationManager.AnimationType type = AnimationManager.sharedInstance(this).getCurrentAnimationType();

        mRainforestImageButton.setImageResource(type == AnimationManager.AnimationType.RAINFOREST ? R.drawable.music_animation_rainforest_button_active : R.drawable.music_animation_rainforest_button_inactive);
        mWoodlandImageButton.setImageResource(type == AnimationManager.AnimationType.WOODLAND ? R.drawable.music_animation_woodland_button_active : R.drawable.music_animation_woodland_button_inactive);
        mBWImageButton.setImageResource(type == AnimationManager.AnimationType.BW ? R.drawable.music_animation_bw_button_active : R.drawable.music_animation_bw_button_inactive);
        mSwingImageButton.setImageResource(type == AnimationManager.AnimationType.SWING ? R.drawable.music_animation_swing_button_active : R.drawable.music_animation_swing_button_inactive);
        mGirlImageButton.setImageResource(type == AnimationManager.AnimationType.GIRL ? R.drawable.music_animation_girl_button_active : R.drawable.music_animation_girl_button_inactive);
    }
}
