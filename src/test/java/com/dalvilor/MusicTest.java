/*
 * Robolectric tests of program B's music on the go, opened from the main menu, cover the player,
 * the playlists list, a single playlist's editor and the media store picker. Each test clears the
 * singletons an earlier test in the sandbox may have left, and ends the process afterwards.
 * MediaStoreStandIn supplies the media store tracks, and ShadowMediaPlayer gives every source a
 * 60-second length. The first test follows one playlist from creation through editing, analytics
 * logging and a restart. The second test runs players that reject calls made in the wrong state.
 * Screens come up through ProgramB.next, and list rows are read through ProgramB.rows after a
 * fixed layout.
 */
package com.dalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilor.activity.MainMenuActivity;
import com.dalvilor.activity.MediaStorePickerActivity;
import com.dalvilor.activity.MusicManagerPlaylistActivity;
import com.dalvilor.activity.MusicManagerPlaylistsActivity;
import com.dalvilor.activity.MusicOnTheGoActivity;
import com.dalvilor.application.BrivoNoApplication;
import com.dalvilor.stubs.MediaStoreStandIn;
import com.fisher_price.smart_connect_china.R;
import com.norbeza.stubs.AndroidKeyStoreStandIn;
import com.treasuredata.android.TreasureData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Program B's music on the go, from the main menu: the player, the playlists and the media store picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrivoNoApplication.class)
public class MusicTest {

    @BeforeClass
    public static void deviceKeystore() {
        // Runs once for the class, before any test starts the menu.
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void setUp() throws Exception {
        // dropSingletons runs before the first test too, since a test of another class in the same
        // sandbox may have left MusicManager and the other singletons set.
        ProgramB.dropSingletons();
    }

    @After
    public void tearDown() throws Exception {
        ProgramB.endProcess();
    }

    @Test
    public void playsAndMakesAPlaylistFromTheMediaStoreThatIsEditedAndKeptAcrossARestart() throws Exception {
        MediaStoreStandIn.install();
        // The tracks are added out of order as B, A, C, and the picker's first row being "Lullaby
        // A" shows that it sorts them.
        MediaStoreStandIn.addTrack("Lullaby B");
        MediaStoreStandIn.addTrack("Lullaby A");
        MediaStoreStandIn.addTrack("Lullaby C");
        // the media store's tracks play (the bundled ones are assets that don't ship)
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The count is taken before anything plays, so the check after the pause only needs it to
        // have grown by one, whatever earlier tests logged.
        int played = events("music_played_seconds");
        MainMenuActivity menu = StartProgramB.startMenu();
        menu.findViewById(R.id.mainMenu_onTheGoImageButton).performClick();
        MusicOnTheGoActivity player = ProgramB.next(menu, MusicOnTheGoActivity.class);
        TextView trackName = player.findViewById(R.id.musicOnTheGo_musicTrackNameTextView);
        assertEquals(player.getString(R.string.musicTrackTitle_Rainforest_NappingOnLeaves), trackName.getText().toString());
        player.findViewById(R.id.musicOnTheGo_nextButton).performClick();
        // The idle lets the switch to the second track reach the name view.
        StartProgramB.idle(100);
        assertEquals(player.getString(R.string.musicTrackTitle_Rainforest_SpringtimeRepose), trackName.getText().toString());

        // the playlists: the bundled one, current; a new one from the media store (the menu's Add)
        player.findViewById(R.id.musicOnTheGo_playlistButton).performClick();
        MusicManagerPlaylistsActivity playlists = ProgramB.next(player, MusicManagerPlaylistsActivity.class);
        List<View> rows = ProgramB.rows(playlists.getListView());
        assertEquals(1, rows.size());
        // ProgramB.text joins the row's visible texts with " | ", giving the playlist's name and
        // then its track count.
        assertEquals(player.getString(R.string.musicManagerPlaylist_NorbeZaName) + " | 48 tracks", ProgramB.text(rows.get(0)));
        Menu options = new RoboMenu(playlists);
        playlists.onCreateOptionsMenu(options);
        ((RoboMenuItem) options.getItem(0)).click();
        MediaStorePickerActivity picker = ProgramB.next(playlists, MediaStorePickerActivity.class);
        View done = picker.findViewById(R.id.mediaStorePicker_DoneButton);
        // Done stays disabled until a track is picked.
        assertFalse(done.isEnabled());
        rows = ProgramB.rows(picker.getListView());
        assertEquals(3, rows.size());
        assertTrue(ProgramB.text(rows.get(0)).startsWith("Lullaby A"));
        // picked in the order tapped: C, then A, then B
        rows.get(2).performClick();
        rows.get(0).performClick();
        rows.get(1).performClick();
        // The rows are sorted A, B, C, so the clicks on indexes 2, 0 and 1 above pick C, A and B
        // in that order. Done then finishes the picker.
        done.performClick();
        assertTrue(picker.isFinishing());

        // The playlists screen is paused and resumed through its controller, as when the finished
        // picker uncovers it, and the new playlist shows after that.
        ProgramB.back(playlists);
        rows = ProgramB.rows(playlists.getListView());
        assertEquals(2, rows.size());
        // The new playlist comes second, after the bundled one, under the default library name
        // with its three tracks.
        assertEquals(player.getString(R.string.musicManagerPlaylist_MusicLibraryDefaultName) + " | 3 tracks", ProgramB.text(rows.get(1)));
        // made the current playlist: the player plays its first track
        rows.get(1).findViewById(R.id.listItemMusicManagerPlaylist_checkmarkImageButton).performClick();
        StartProgramB.idle(100);
        rows = ProgramB.rows(playlists.getListView());
        assertEquals(R.drawable.music_checkmark_on, checkmark(rows.get(1)));
        // Making the playlist current moves the player to its first track, which is C because C
        // was picked first.
        assertEquals("Lullaby C", trackName.getText().toString());

        // edited: B dragged to the top, then A deleted
        rows.get(1).performClick();
        MusicManagerPlaylistActivity playlist = ProgramB.next(playlists, MusicManagerPlaylistActivity.class);
        ListView tracks = playlist.findViewById(R.id.musicManagerPlaylist_DragAndDropListView);
        rows = ProgramB.rows(tracks);
        assertEquals("Lullaby C", name(rows.get(0)));
        // The rows hold C, A, B, and B (row 2) is dragged onto row 0.
        drag(tracks, rows.get(2), rows.get(0));
        // The Edit button shows each row's delete button, used below.
        playlist.findViewById(R.id.musicManagerPlaylist_EditButton).performClick();
        rows = ProgramB.rows(tracks);
        assertEquals(List.of("Lullaby B", "Lullaby C", "Lullaby A"), List.of(name(rows.get(0)), name(rows.get(1)), name(rows.get(2))));
        // After the drag A is at row 2, so this deletes A and leaves B, C.
        rows.get(2).findViewById(R.id.listItemMusicManagerTrack_DeleteImageButton).performClick();
        assertEquals(2, ProgramB.rows(tracks).size());

        // playing logs its time when paused
        player.findViewById(R.id.musicOnTheGo_playPauseButton).performClick();
        // The first click plays and this one pauses. The pause logs one music_played_seconds
        // event.
        player.findViewById(R.id.musicOnTheGo_playPauseButton).performClick();
        assertEquals(played + 1, events("music_played_seconds"));

        // a restart keeps the playlists, their order and which one is current
        ProgramB.endProcess();
        // After endProcess the application's onCreate runs again, as a new process would. The
        // media store is installed again for it before the menu starts.
        RuntimeEnvironment.getApplication().onCreate();
        MediaStoreStandIn.install();
        menu = StartProgramB.startMenu();
        menu.findViewById(R.id.mainMenu_onTheGoImageButton).performClick();
        player = ProgramB.next(menu, MusicOnTheGoActivity.class);
        // The edited playlist is still current after the restart, so the player opens on its first
        // track, B.
        assertEquals("Lullaby B", ((TextView) player.findViewById(R.id.musicOnTheGo_musicTrackNameTextView)).getText().toString());
        player.findViewById(R.id.musicOnTheGo_playlistButton).performClick();
        playlists = ProgramB.next(player, MusicManagerPlaylistsActivity.class);
        rows = ProgramB.rows(playlists.getListView());
        // The deletion survived the restart, leaving two tracks, and the checkmark is still on.
        assertEquals(player.getString(R.string.musicManagerPlaylist_MusicLibraryDefaultName) + " | 2 tracks", ProgramB.text(rows.get(1)));
        assertEquals(R.drawable.music_checkmark_on, checkmark(rows.get(1)));
    }

    @Test
    public void aTrackSwitchedOffWhilePausedGivesWayToTheNextOneWhichPlays() throws Exception {
        // Every track reports a 60-second length, so the player has something to play.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // the players behave as a device's do: a call in a state that doesn't allow it is an error, not a no-op
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> {
            // With EMULATE, a call the player's state doesn't allow is treated as an error instead
            // of being ignored.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        MainMenuActivity menu = StartProgramB.startMenu();
        menu.findViewById(R.id.mainMenu_onTheGoImageButton).performClick();
        MusicOnTheGoActivity player = ProgramB.next(menu, MusicOnTheGoActivity.class);
        View playPause = player.findViewById(R.id.musicOnTheGo_playPauseButton);
        playPause.performClick();
        // Play, then pause, leaves the bundled playlist's first track paused.
        playPause.performClick();

        // in the bundled playlist, the paused track (its first) is switched off
        player.findViewById(R.id.musicOnTheGo_playlistButton).performClick();
        MusicManagerPlaylistsActivity playlists = ProgramB.next(player, MusicManagerPlaylistsActivity.class);
        // Row 0 is the bundled playlist, the one holding the paused track.
        ProgramB.rows(playlists.getListView()).get(0).performClick();
        MusicManagerPlaylistActivity playlist = ProgramB.next(playlists, MusicManagerPlaylistActivity.class);
        // Tapping the playlist's first row switches off that paused track.
        ProgramB.rows(playlist.findViewById(R.id.musicManagerPlaylist_DragAndDropListView)).get(0).performClick();

        // play: the next track, and the player really plays it
        playPause.performClick();
        StartProgramB.idle(100);
        assertEquals(player.getString(R.string.musicTrackTitle_Rainforest_SpringtimeRepose),
                ((TextView) player.findViewById(R.id.musicOnTheGo_musicTrackNameTextView)).getText().toString());
        // The player created at the start is the only one, so the switch moved the same
        // MediaPlayer on to the next track. isPlaying shows that no call in a wrong state stopped
        // it.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    private static int events(String name) {
        int count = 0;
        // Counts every recorded event whose "name" entry equals name. An event without that key
        // never matches, because equals is false for null.
        for (Map<String, Object> event : TreasureData.getEvents()) {
            count += name.equals(event.get("name")) ? 1 : 0;
        }
        return count;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.listItemMusicManagerTrack_NameTextView)).getText().toString();
    }

    private static int checkmark(View row) {
        ImageButton checkmark = row.findViewById(R.id.listItemMusicManagerPlaylist_checkmarkImageButton);
        // Gives the resource id of the checkmark's current drawable, which the test compares with
        // R.drawable.music_checkmark_on.
        return shadowOf(checkmark.getDrawable()).getCreatedFromResId();
    }

    /** A finger on the row's reorder handle, moved onto the other row and lifted. */
    private static void drag(ListView list, View from, View to) {
        View handle = from.findViewById(R.id.listItemMusicManagerTrack_ReorderImageView);
        // x is the handle's horizontal centre. y adds the handle's offset inside the row to the
        // row's top, giving the handle's centre in list coordinates.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = from.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // toY is the middle of the target row. Dropping there puts the dragged row in the target's
        // place, so B dropped on row 0 goes to the top.
        float toY = to.getTop() + to.getHeight() / 2f;
        // Down, move and up at 0, 10 and 20 ms are one continuous gesture, all dispatched to the
        // list, which handles the reordering.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
