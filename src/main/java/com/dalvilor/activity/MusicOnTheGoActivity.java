/*
 * Player screen whose previous, play/pause and next buttons drive the shared MusicManager and
 * whose playlist button opens the playlists screen; it shows the current track's name and a play
 * or pause image. While resumed it handles two notifications: a track update refreshes the display
 * and a no-tracks notice shows an alert. Starting playback may open AnimationActivity when an
 * animation type is set, and the static sStartAnimation flag lets other code ask for the same on
 * the next resume if music is playing. Leaving through back or the home button pauses playback
 * first.
 */
package com.dalvilor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fisher_price.smart_connect_china.R;
import com.bratevik.model.SBNotification;
import com.bratevik.model.SBNotificationCenter;
import com.dalvilor.model.AnimationManager;
import com.dalvilor.model.MusicManager;
import com.dalvilor.model.MusicManagerTrack;

public class MusicOnTheGoActivity extends BrivoNoActivity implements SBNotificationCenter.SBNotificationHandler
{
    private static final String sTAG = MusicOnTheGoActivity.class.getSimpleName();

    private TextView     mMusicTrackNameTextView;
    private ImageButton  mPlayPauseImageButton;

    /**
     * Track whose name the label last showed; lets updateUI skip rewriting the label when the
     * track has not changed.
     */
    private MusicManagerTrack mLastCurrentTrack;

    /**
     * One-shot request, read and cleared in onResume.
     */
    public static boolean sStartAnimation = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_on_the_go);

        mMusicTrackNameTextView = (TextView)findViewById(R.id.musicOnTheGo_musicTrackNameTextView);

        ImageButton previousButton = (ImageButton)findViewById(R.id.musicOnTheGo_previousButton);
        previousButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // This handler calls no updateUI; the display next changes through
                                // a notification, a resume or the play/pause button.
                                MusicManager.sharedInstance(MusicOnTheGoActivity.this).previousTrack();
                            }
                        }

                );

        mPlayPauseImageButton = (ImageButton)findViewById(R.id.musicOnTheGo_playPauseButton);
        mPlayPauseImageButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Pausing always refreshes; after play, the animation and refresh
                                // happen only if MusicManager then has a current track.
                                if (MusicManager.sharedInstance(MusicOnTheGoActivity.this).getIsPlaying())
                                {
                                    MusicManager.sharedInstance(MusicOnTheGoActivity.this).pause();

                                    updateUI();
                                }
                                else
                                {
                                    MusicManager.sharedInstance(MusicOnTheGoActivity.this).play();

                                    if (MusicManager.sharedInstance(MusicOnTheGoActivity.this).getCurrentTrack() != null)
                                    {
                                        startAnimation();

                                        updateUI();
                                    }
                                }
                            }
                        }

                );

        ImageButton nextButton = (ImageButton)findViewById(R.id.musicOnTheGo_nextButton);
        nextButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // As with previous, the display is not refreshed here.
                                MusicManager.sharedInstance(MusicOnTheGoActivity.this).nextTrack();
                            }
                        }

                );

        ImageButton playlistButton = (ImageButton)findViewById(R.id.musicOnTheGo_playlistButton);
        playlistButton.setOnClickListener
                (

                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(MusicOnTheGoActivity.this, MusicManagerPlaylistsActivity.class);
                                startActivity(intent);
                            }
                        }

                );

        updateUI();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Handlers are added on every resume and all removed in onPause, so notifications reach
        // this screen only while it is in the foreground.
        SBNotificationCenter.defaultCenter().addHandler(MusicManager.eCurrentMusicManagerTrackUpdatedNotificationName, this);
        SBNotificationCenter.defaultCenter().addHandler(MusicManager.eNoTracksAvailableNotificationName, this);

        // Both must hold: music playing and a pending request.
        if ((MusicManager.sharedInstance(this).getIsPlaying() == true) && (sStartAnimation  == true))
        {
            startAnimation();
        }

        updateUI();

        // Cleared after each resume so a request triggers the animation at most once.
        sStartAnimation = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Removes this handler from both notification names registered in onResume.
        SBNotificationCenter.defaultCenter().removeHandler(this);
    }

    @Override
    public void onBackPressed()
    {
        // Back pauses playback before the screen closes.
        if (MusicManager.sharedInstance(this).getIsPlaying())
        {
            MusicManager.sharedInstance(this).pause();
        }

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The home button pauses too, then still falls through to the base handling.
            if (MusicManager.sharedInstance(this).getIsPlaying())
            {
                MusicManager.sharedInstance(this).pause();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * No action is taken on newly found peripherals on this screen.
     */
    @Override
    protected void foundNewPeripheral(String peripheral)
    {
    }

    @Override
    public void onHandleNotification(SBNotification notification)
    {
        String notificationName = notification.getName();
        if (notificationName.equals(MusicManager.eCurrentMusicManagerTrackUpdatedNotificationName))
        {
            updateUI();
        }
        else if (notificationName.equals(MusicManager.eNoTracksAvailableNotificationName))
        {
            // Alert with a single dismiss button, followed by a refresh since there is no track to
            // show.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(R.string.musicOnTheGo_NoTracksAvailableAlertDialogTitle)
                    .setMessage(R.string.musicOnTheGo_NoTracksAvailableAlertDialogMessage)
                    .setNegativeButton(R.string.musicOnTheGo_NoTracksAvailableAlertDialogNegativeButtonTitle, null)
                    .show();

            updateUI();
        }
    }

    /**
     * With animation type NONE nothing is launched.
     */
    private void startAnimation()
    {
        if ((AnimationManager.sharedInstance(this).getCurrentAnimationType() != AnimationManager.AnimationType.NONE))
        {
            startActivity(new Intent(this, AnimationActivity.class));
        }
    }

    private void updateUI()
    {
        MusicManagerTrack currentTrack = MusicManager.sharedInstance(this).getCurrentTrack();
        // A null track always rewrites the label to empty; otherwise the label is set only when
        // the track object differs, e.g. the same track twice in a row leaves it untouched. The
        // play/pause image is updated on every call.
        if ((currentTrack != mLastCurrentTrack) || (currentTrack == null))
        {
            mLastCurrentTrack = currentTrack;

            mMusicTrackNameTextView.setText((currentTrack != null) ? currentTrack.getName() : "");
        }

        mPlayPauseImageButton.setImageResource(MusicManager.sharedInstance(this).getIsPlaying() ? R.drawable.music_pause_button : R.drawable.music_play_button);
    }
}
