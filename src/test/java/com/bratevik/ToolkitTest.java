/*
 * Robolectric tests that drive toolkit classes the way a calling app would: selection lists, a
 * searchable list, a capped text field, master-detail activities, the notification center, the
 * SQLite and sync helpers, the file and JSON helpers and list items. Nested classes play the
 * caller's subclasses and row type. Fragments are hosted on a plain activity built before each
 * test. Whatever the toolkit reports back through callbacks goes into heard, and each test
 * compares that list with the calls it expects.
 */
package com.bratevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratevik.activity.SBMasterDetailFragmentActivity;
import com.bratevik.activity.SBSingleFragmentActivity;
import com.bratevik.fragment.SBCappedEditTextFragment;
import com.bratevik.fragment.SBSearchableListFragment;
import com.bratevik.fragment.SBSelectCountryFragment;
import com.bratevik.fragment.SBSelectUSStateFragment;
import com.bratevik.listItem.SBActionCheckedTextViewWithDetailListItem;
import com.bratevik.listItem.SBActionTextViewListItem;
import com.bratevik.listItem.SBListAdapter;
import com.bratevik.listItem.SBListItem;
import com.bratevik.listItem.SBMonthDayListItem;
import com.bratevik.listItem.SBTextViewListItem;
import com.bratevik.model.SBCountryDatabase;
import com.bratevik.model.SBDatabaseObject;
import com.bratevik.model.SBDatabaseObjectProperty;
import com.bratevik.model.SBDatabaseTableInfo;
import com.bratevik.model.SBFileHelper;
import com.bratevik.model.SBJSONUtilities;
import com.bratevik.model.SBNotification;
import com.bratevik.model.SBNotificationCenter;
import com.bratevik.model.SBRemoteSyncSQLLiteDatabase;
import com.bratevik.model.SBSQLiteDatabase;
import com.bratevik.model.SBUSStateDatabase;
import com.wellevex.selnotra.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The toolkit's parts that program B doesn't use, each used as a caller uses it, on a plain screen where it is one;
 * the layouts a caller gives them are the framework's or the tests' own (src/test/res).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolkitTest {

    /**
     * Built again before every test, so no fragment carries over between tests.
     */
    private AppCompatActivity screen;
    /**
     * JUnit makes a new test instance per test method, so this list starts empty in each test.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragments can be added
        // to it at once.
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <F extends Fragment> F show(F fragment) {
        // commitNow adds the fragment at once, so its view and list adapter exist when show
        // returns.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static View row(ListFragment list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
        // current state.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static boolean checked(ListFragment list, int position) {
        // Holds for callers that pass simple_list_item_checked with text1 as the checked view.
        return ((CheckedTextView) row(list, position).findViewById(android.R.id.text1)).isChecked();
    }

    @Test
    public void selectCountryChecksTheGivenCountryAndReportsATappedOne() {
        SBCountryDatabase countries = SBCountryDatabase.sharedInstance();
        SBSelectCountryFragment select = new SBSelectCountryFragment();
        // The country at sorted position 1 is given as the current choice and heard::add as the
        // listener for a tapped country.
        select.setup(android.R.layout.list_content, android.R.layout.simple_list_item_checked, android.R.id.text1,
                countries.getCountryInfoSortedByName(1), heard::add);
        show(select);
        assertTrue(checked(select, 1));
        assertFalse(checked(select, 2));
        // Tapping row 2 reports that row's country, and only it, to the listener.
        row(select, 2).performClick();
        assertEquals(Arrays.asList(countries.getCountryInfoSortedByName(2)), heard);
    }

    @Test
    public void selectUSStateChecksTheGivenStateAndReportsATappedOne() {
        SBUSStateDatabase states = SBUSStateDatabase.sharedInstance();
        SBSelectUSStateFragment select = new SBSelectUSStateFragment();
        select.setup(android.R.layout.list_content, android.R.layout.simple_list_item_checked, android.R.id.text1,
                states.getUSStateInfoSortedByName(4), heard::add);
        show(select);
        assertTrue(checked(select, 4));
        // Row 0 is tapped while row 4 is the given state, so the report comes from the tap and not
        // from the current choice.
        row(select, 0).performClick();
        assertEquals(Arrays.asList(states.getUSStateInfoSortedByName(0)), heard);
    }

    /** A caller's searchable list: names that start with the search text. */
    public static class NamesFragment extends SBSearchableListFragment {
        public NamesFragment() {
            // Passes the layout that holds the list and the id of its search field.
            super(R.layout.toolkit_form, R.id.toolkit_text);
        }

        @Override
        protected ArrayList<SBListItem> getListItems(LayoutInflater inflater, CharSequence search) {
            ArrayList<SBListItem> items = new ArrayList<>();
            for (String name : new String[] {"Ada", "Alan", "Grace"}) {
                // Case-sensitive prefix test; an empty search matches all names, and "Al" matches
                // only "Alan", not "Ada".
                if (name.startsWith(search.toString())) {
                    items.add(new SBTextViewListItem(inflater, android.R.layout.simple_list_item_1, android.R.id.text1, name));
                }
            }
            return items;
        }
    }

    @Test
    public void searchableListShowsTheCallersItemsForTheSearchText() {
        NamesFragment names = show(new NamesFragment());
        // Before any typing the search text is empty, so all three names are listed.
        assertEquals(3, names.getListAdapter().getCount());
        ((EditText) names.getView().findViewById(R.id.toolkit_text)).setText("Al");
        assertEquals(1, names.getListAdapter().getCount());
        // In simple_list_item_1 the row itself is the TextView.
        assertEquals("Alan", ((TextView) row(names, 0)).getText().toString());
    }

    /** A caller's single fragment activity: a capped text field. */
    public static class NoteActivity extends SBSingleFragmentActivity {
        @Override
        protected int getLayoutResId() {
            return R.layout.toolkit_pane;
        }

        @Override
        protected int getFragmentContainerResId() {
            return R.id.toolkit_master;
        }

        @Override
        protected Fragment createFragment() {
            // The field starts with "Hi" and a cap of 5, so the label reads 5 - 2 = 3 as "3 left".
            return SBCappedEditTextFragment.newInstance(R.layout.toolkit_form, R.id.toolkit_label, R.id.toolkit_text, "%d left", "Hi", 5);
        }
    }

    @Test
    public void cappedEditTextInASingleFragmentActivityCountsDownAndStopsAtItsCap() {
        NoteActivity notes = Robolectric.buildActivity(NoteActivity.class).setup().get();
        SBCappedEditTextFragment note = (SBCappedEditTextFragment) notes.getSupportFragmentManager().findFragmentById(R.id.toolkit_master);
        TextView left = notes.findViewById(R.id.toolkit_label);
        assertEquals("3 left", left.getText().toString());
        ((EditText) notes.findViewById(R.id.toolkit_text)).setText("Hello there");
        assertEquals("Hello", note.getText());
        assertEquals("0 left", left.getText().toString());
    }

    /** A caller's master-detail activity: one pane, or two with the extra "panes". */
    public static class MasterDetailActivity extends SBMasterDetailFragmentActivity {
        public MasterDetailActivity() {
            // The master and detail container ids passed to the toolkit.
            super(R.id.toolkit_master, R.id.toolkit_detail);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only the extra's presence picks the two-pane layout; its value is not read.
            setContentView(getIntent().hasExtra("panes") ? R.layout.toolkit_panes : R.layout.toolkit_pane);
        }
    }

    private static Fragment shown(AppCompatActivity activity, int container) {
        // Runs pending fragment transactions on the main looper before looking up the container.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void masterDetailShowsTheDetailInItsPaneOrInPlaceOfTheMasterAndBackReturns() {
        Intent twoPanes = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("panes", 2);
        MasterDetailActivity two = Robolectric.buildActivity(MasterDetailActivity.class, twoPanes).setup().get();
        Fragment master = new Fragment(), detail = new Fragment();
        two.setMasterFragment(master);
        two.setDetailFragment(detail);
        // With two panes the master and the detail each stay in their own container.
        assertSame(master, shown(two, R.id.toolkit_master));
        assertSame(detail, shown(two, R.id.toolkit_detail));

        MasterDetailActivity one = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        Fragment list = new Fragment(), item = new Fragment(), itemDetail = new Fragment();
        one.setMasterFragment(list);
        assertSame(list, shown(one, R.id.toolkit_master));
        one.pushMasterFragment(item);
        assertSame(item, shown(one, R.id.toolkit_master));
        one.setDetailFragment(itemDetail);
        // With one pane the detail takes the master container's place.
        assertSame(itemDetail, shown(one, R.id.toolkit_master));
        // Each back press undoes one step, the detail first and then the pushed master.
        one.onBackPressed();
        assertSame(item, shown(one, R.id.toolkit_master));
        one.onBackPressed();
        assertSame(list, shown(one, R.id.toolkit_master));
    }

    @Test
    public void masterDetailShowsInPortraitAgainTheDetailThatItShowedBeforeARotation() {
        Fragment master = new Fragment(), detail = new Fragment();
        ActivityController<MasterDetailActivity> portrait = Robolectric.buildActivity(MasterDetailActivity.class).setup();
        // In the one-pane portrait layout the detail is the fragment shown in the master
        // container.
        portrait.get().setInitialMasterDetailFragment(master, detail, false);
        assertSame(detail, shown(portrait.get(), R.id.toolkit_master));
        // The activity is destroyed before the next one is built, so the same fragment showing up
        // later shows the toolkit keeps it beyond one activity.
        portrait.pause().stop().destroy();

        // The qualifier changes the configuration of activities built after it; the pane count
        // still comes from the extra.
        RuntimeEnvironment.setQualifiers("+land");
        Intent twoPanes = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("panes", 2);
        ActivityController<MasterDetailActivity> landscape = Robolectric.buildActivity(MasterDetailActivity.class, twoPanes).setup();
        assertSame(detail, shown(landscape.get(), R.id.toolkit_detail));
        landscape.pause().stop().destroy();

        // Portrait again with no extra, so one pane; the detail from before is expected in the
        // master container.
        RuntimeEnvironment.setQualifiers("+port");
        MasterDetailActivity again = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        assertSame(detail, shown(again, R.id.toolkit_master));
    }

    @Test
    public void aNotificationHandlerMayRemoveItselfWhileTheNotificationRuns() {
        // The center is shared, so the test removes its remaining handler at the end.
        SBNotificationCenter center = SBNotificationCenter.defaultCenter();
        List<String> calls = new ArrayList<>();
        SBNotificationCenter.SBNotificationHandler once = new SBNotificationCenter.SBNotificationHandler() {
            @Override
            public void onHandleNotification(SBNotification notification) {
                calls.add("once");
                // Removing itself during a broadcast does not keep the other handler from running
                // in that broadcast; the trace is once and always for the first broadcast, then
                // always alone.
                center.removeHandler("tick", this);
            }
        };
        SBNotificationCenter.SBNotificationHandler always = notification -> calls.add("always");
        center.addHandler("tick", once);
        center.addHandler("tick", always);
        center.broadcast(new SBNotification("tick", this));
        center.broadcast(new SBNotification("tick", this));
        // Clears the leftover handler so it cannot record calls in other tests.
        center.removeHandler(always);
        assertEquals(Arrays.asList("once", "always", "always"), calls);
    }

    /**
     * Integer primary key; the name column below is a string with no options (0).
     */
    static final SBDatabaseObjectProperty ID = new SBDatabaseObjectProperty(SBDatabaseObjectProperty.ePropertyTypeInteger, "id",
            SBDatabaseObjectProperty.ePropertyOptionPrimaryKey);
    static final SBDatabaseObjectProperty NAME = new SBDatabaseObjectProperty(SBDatabaseObjectProperty.ePropertyTypeString, "name", 0);
    /**
     * Ties the table name, the row class and the columns in order.
     */
    static final SBDatabaseTableInfo BABIES = new SBDatabaseTableInfo("babies", Baby.class, Arrays.asList(ID, NAME));

    /** A caller's row object. */
    public static class Baby extends SBDatabaseObject {
        public Baby() {
        }

        public Baby(Cursor cursor) {
            super(cursor);
        }

        @Override
        protected SBDatabaseTableInfo getDatabaseTableInfo() {
            return BABIES;
        }
    }

    @Test
    public void sqliteDatabaseStoresAnObjectWritesItsChangesAndDeletesIt() {
        SBSQLiteDatabase db = new SBSQLiteDatabase(RuntimeEnvironment.getApplication(), "babies.db", 1) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
                // Called on first open to create the table from the table info's SQL.
                sqLiteDatabase.execSQL(BABIES.getCreateSQL());
            }
        };
        Baby baby = new Baby();
        baby.setValue(ID, 1);
        baby.setValue(NAME, "Ada");
        db.insertDatabaseObject(BABIES, baby);
        // The name changes after the insert with no further database call, yet the read by id
        // below returns "Grace".
        baby.setValue(NAME, "Grace");
        // Key values are passed as text, here "1".
        assertEquals("Grace", db.getFirstDatabaseObject(BABIES, ID, "1").getStringValue(NAME));
        db.deleteDatabaseObject(BABIES, ID, "1");
        assertTrue(db.getDatabaseObjects(BABIES).isEmpty());
    }

    @Test
    public void remoteSyncRunsItsQueuedActionsInTurnAndDropsTheRestAfterAFailure() {
        new SBRemoteSyncSQLLiteDatabase(RuntimeEnvironment.getApplication(), "sync.db", 1) {
            {
                // The instance initializer runs setup right after construction, with the main
                // thread.
                setup(Looper.getMainLooper().getThread());
            }

            @Override
            public void collectSyncActions(Object extraData) {
                // Each action reports its result; after true the next queued action runs, after
                // false the rest are dropped, so "never" is not recorded.
                addSyncAction(() -> { heard.add("upload"); syncActionComplete(true); }, true);
                addSyncAction(() -> { heard.add("download"); syncActionComplete(false); }, true);
                addSyncAction(() -> heard.add("never"), true);
            }
        };
        // The queued actions only run once the main looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("upload", "download"), heard);
    }

    @Test
    public void fileHelperParsesSqlLessCommentsAndCopiesAFile() throws Exception {
        // The line comment and the block comment are dropped and each statement loses its closing
        // semicolon, leaving three statements.
        String[] sql = SBFileHelper.parseSqlFile(new StringReader(
                "-- babies\nCREATE TABLE a (id INTEGER);\n/* two\nlines */\nINSERT INTO a VALUES (1);\nINSERT INTO a\nVALUES (2);\n"));
        // a statement over two lines keeps its lines apart
        assertArrayEquals(new String[] {"CREATE TABLE a (id INTEGER)", "INSERT INTO a VALUES (1)", "INSERT INTO a\nVALUES (2)"}, sql);
        File from = new File(screen.getFilesDir(), "from"), to = new File(screen.getFilesDir(), "to");
        // Written in the default charset and read back in it, so the text survives the copy.
        Files.write(from.toPath(), "lullaby".getBytes());
        SBFileHelper.copyFile(from, to);
        assertEquals("lullaby", new String(Files.readAllBytes(to.toPath())));
    }

    @Test
    public void jsonUtilitiesTurnNestedJsonIntoMapsAndListsAndBack() throws Exception {
        Map map = SBJSONUtilities.JSONToMap(new JSONObject("{\"name\":\"Ada\",\"toys\":[\"bear\",{\"size\":2}]}"));
        // The nested object inside the list becomes a map whose number reads back as the integer
        // 2.
        assertEquals(2, ((Map) ((List) map.get("toys")).get(1)).get("size"));
        // Turning the map back to JSON and again to a map gives an equal map.
        assertEquals(map, SBJSONUtilities.JSONToMap(SBJSONUtilities.mapToJSON(map)));
    }

    @Test
    public void listItemsInAnAdapterShowTheirTextReportTapsAndChoices() {
        LayoutInflater inflater = screen.getLayoutInflater();
        SBActionCheckedTextViewWithDetailListItem light = new SBActionCheckedTextViewWithDetailListItem(inflater, R.layout.toolkit_row,
                R.id.toolkit_checked, "Night light", R.id.toolkit_row_text, "On", item -> heard.add("light"));
        // Set before the item goes into the adapter; the row built below is expected to show it
        // checked.
        light.setChecked(true);
        SBListAdapter adapter = new SBListAdapter(screen, new ArrayList<>(Arrays.asList(
                new SBActionTextViewListItem(inflater, android.R.layout.simple_list_item_2, android.R.id.text1, "Music",
                        android.R.id.text2, "Lullabies", item -> heard.add("music")),
                light,
                new SBTextViewListItem(inflater, android.R.layout.simple_list_item_1, android.R.id.text1, "Searching"),
                new SBMonthDayListItem(screen, inflater, R.layout.toolkit_row, R.id.toolkit_row_text, "Birthday", R.id.toolkit_month, 2,
                        R.id.toolkit_day, 31, android.R.layout.simple_spinner_dropdown_item, new SBMonthDayListItem.SBMonthDayListItemListener() {
                            public void onChooseMonth(SBMonthDayListItem monthDay, int month) {
                                heard.add("month " + month);
                            }

                            public void onChooseDay(SBMonthDayListItem monthDay, int day) {
                                heard.add("day " + day);
                            }
                        }))));
        View music = adapter.getView(0, null, null);
        assertEquals("Lullabies", ((TextView) music.findViewById(android.R.id.text2)).getText().toString());
        // The click reports "music" through the item's listener, the first entry in heard.
        music.performClick();
        assertTrue(((CheckedTextView) adapter.getView(1, null, null).findViewById(R.id.toolkit_checked)).isChecked());
        // The plain text item is expected to be disabled in the adapter.
        assertFalse(adapter.isEnabled(2));
        View birthday = adapter.getView(3, null, null);
        // Attaching the row to the window lets its spinners report selections when the looper is
        // idled.
        screen.setContentView(birthday);
        ShadowLooper.idleMainLooper();
        ((Spinner) birthday.findViewById(R.id.toolkit_month)).setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals("music", heard.get(0));
        assertEquals("day 29", heard.get(1));
        // The month report is read from the end, as other reports may come between it and the day
        // report.
        assertEquals("month 5", heard.get(heard.size() - 1));
    }
}
