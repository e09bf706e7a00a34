/*
 * A hold-to-save button: pressing the inner image button starts a glow that pulses four times over
 * two seconds and schedules a timer for the same two seconds. If the timer fires while the hold
 * lasts, a save sound plays and the listener's onSaveSettings runs on the UI thread. Lifting
 * earlier instead triggers onPerformAction when a preset is available, or onSaveSettings when the
 * button isn't selected. A cancel ends the glow and the timer with no callback. Selection state
 * swaps the button image between the active and inactive drawables read from layout attributes.
 */
package com.dalvilor.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fisher_price.smart_connect_china.R;

import java.util.Timer;
import java.util.TimerTask;

public class SaveSettingsButton extends FrameLayout
{
	// Private member variables

	// UI
	private ControlImageButton  mControlImageButton;
	private ImageView           mGlowImageView;
	private ObjectAnimator      mGlowImageViewObjectAnimator;
	/**
	 * Created and released on the timer's thread, and set back to null by its own completion
	 * listener.
	 */
	private MediaPlayer         mMediaPlayer;
	/**
	 * Non-null only while a hold is in progress; the lift, cancel and timer-completion paths all
	 * read it to tell whether the hold is still live, and each sets it back to null.
	 */
	private Timer               mSaveSettingsCompleteTimer;
	private SaveSettingsButtonListener mListener;

	// Flags
	private boolean mPresetAvailable;

	// Data
	private int mActiveDrawable;
	private int mInactiveDrawable;

	// Public methods

	public SaveSettingsButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Inflate the layout
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.view_save_settings_button, this);

		// Set the custom control image button's touch listener
		mControlImageButton = (ControlImageButton) findViewById(R.id.saveSettingsButton_controlImageButton);
		mControlImageButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						// Make sure the button is enabled
						if (isEnabled())
						{
							// Start the fading pulse
							mGlowImageViewObjectAnimator = ObjectAnimator.ofFloat(mGlowImageView, "alpha", 0.0f, 1.0f);
							mGlowImageViewObjectAnimator.setDuration(2000);
							mGlowImageViewObjectAnimator.setInterpolator(new SaveSettingsButtonTimeInterpolator());
							mGlowImageViewObjectAnimator.start();

							// Start the timer that signals when 2 seconds have passed
							mSaveSettingsCompleteTimer = new Timer();
							mSaveSettingsCompleteTimer.schedule(new TimerTask()
							{
								@Override
								public void run()
								{
									// Runs on the Timer's background thread two seconds after the
									// press; sound setup failures are only printed, and the save
									// step below still runs.
									try
									{
										// Stop the media player, if one is active
										if (mMediaPlayer != null)
										{
											mMediaPlayer.stop();
											mMediaPlayer.release();
										}

										// Play the save settings sound effect
										AssetFileDescriptor assetFileDescriptor = getContext().getAssets().openFd("12k+Smart+Connect+SAVE+SFX.m4a");
										mMediaPlayer = new MediaPlayer();
										mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
										mMediaPlayer.prepare();
										mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
										{
											@Override
											public void onCompletion(MediaPlayer mediaPlayer)
											{
												mMediaPlayer.stop();
												mMediaPlayer.release();
												mMediaPlayer = null;
											}
										});
										mMediaPlayer.start();
										assetFileDescriptor.close();
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}

									// Execute this on the UI thread
									((Activity) getContext()).runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											// The hold was already ended by a lift or cancel
											if (mSaveSettingsCompleteTimer == null)
											{
												return;
											}

											// Save settings
											mListener.onSaveSettings();

											// Clean up
											mGlowImageViewObjectAnimator.end();
											mGlowImageViewObjectAnimator = null;
											mGlowImageView.setAlpha(0);
											mSaveSettingsCompleteTimer.cancel();
											mSaveSettingsCompleteTimer = null;
										}
									});
								}
							}, 2000);
						}
						break;

					case MotionEvent.ACTION_UP:
						// A non-null timer means the finger lifted before two seconds, so this is
						// a short tap; after a completed hold the timer is already null and this
						// block is skipped.
						if (mSaveSettingsCompleteTimer != null)
						{
							if (isEnabled())
							{
								// With a preset available a tap performs the action; otherwise a
								// tap saves only while the button isn't selected.
								if (mPresetAvailable)
								{
									mListener.onPerformAction();
								}
								else if (!isSelected())
								{
									mListener.onSaveSettings();
								}
							}
							if (mGlowImageViewObjectAnimator != null)
							{
								mGlowImageViewObjectAnimator.end();
								mGlowImageViewObjectAnimator = null;
							}
							mGlowImageView.setAlpha(0);
							mSaveSettingsCompleteTimer.cancel();
							mSaveSettingsCompleteTimer = null;
						}
						break;

					case MotionEvent.ACTION_CANCEL:
						if (mGlowImageViewObjectAnimator != null)
						{
							mGlowImageViewObjectAnimator.end();
							mGlowImageViewObjectAnimator = null;
						}
						mGlowImageView.setAlpha(0);
						if (mSaveSettingsCompleteTimer != null)
						{
							mSaveSettingsCompleteTimer.cancel();
							mSaveSettingsCompleteTimer = null;
						}
						break;
				}

				// Returning true for every action keeps the rest of the gesture coming to this
				// listener, which is what lets the UP and CANCEL cases arrive.
				return true;
			}
		});

		// Cache references to the subviews
		mGlowImageView = (ImageView) findViewById(R.id.saveSettingsButton_imageView);

		// Get the button enabled source images (attribute indices 0 and 2)
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SaveSettingsButton, 0, 0);
		try
		{
			// A missing attribute leaves the drawable id at 0.
			mActiveDrawable = typedArray.getResourceId(0, 0);
			mInactiveDrawable = typedArray.getResourceId(2, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			typedArray.recycle();
		}
	}

	// Overridden Methods

	@Override
	public void setSelected(boolean enabled)
	{
		super.setSelected(enabled);

		// Set the appropriate image
		mControlImageButton.setImageResource(enabled ? mActiveDrawable : mInactiveDrawable);
	}

	// Public methods

	public void setListener(SaveSettingsButtonListener listener)
	{
		mListener = listener;
	}

	public void setPresetAvailable(boolean presetAvailable)
	{
		mPresetAvailable = presetAvailable;
	}

	// Interpolator class that determines the time interpolation on the fade pulse
	private class SaveSettingsButtonTimeInterpolator implements Interpolator
	{
		/**
		 * Folds the animation fraction into quarters, so a 2000 ms run gives four 500 ms pulses:
		 * alpha ramps from 0 to 1 over the first 0.075 (150 ms), falls back to 0 by 0.15 (150 ms),
		 * then stays at 0 for the rest of the quarter. For example, input 0.6 folds to 0.1, giving
		 * ratio (0.1 - 0.075) / 0.075 = 0.333 and alpha 1 - 0.333 = 0.667.
		 */
		@Override
		public float getInterpolation(float input)
		{
			// Normalize the input (0 - 1) to (0 - .25)
			input = (input >= 0.75f) ? (input - 0.75f) : (input >= 0.5f) ? (input - 0.5f) : (input >= 0.25f) ? (input - 0.25f) : input;

			float startTime, endTime, a, b;

			// 0 to .075
			startTime = 0.0f;
			endTime = 0.075f;
			a = 0.0f;
			b = 1.0f;
			if (input <= endTime)
			{
				float ratio = (input - startTime) / (endTime - startTime);
				return (a + (ratio * (b - a)));
			}

			// .075 - .15
			startTime = 0.075f;
			endTime = 0.15f;
			a = 1.0f;
			b = 0.0f;
			if (input <= endTime)
			{
				float ratio = (input - startTime) / (endTime - startTime);
				return (a + (ratio * (b - a)));
			}

			return b;
		}
	}

	public interface SaveSettingsButtonListener
	{
		public void onPerformAction();
		public void onSaveSettings();
	}
}
