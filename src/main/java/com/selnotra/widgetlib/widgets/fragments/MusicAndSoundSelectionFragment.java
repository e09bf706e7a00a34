/*
 * Shows a bottom-sheet dialog with two or three tabs of string lists and reports the entry picked
 * on the selected tab when the play button is pressed. Each tab is a SettlingFragment wheel
 * picker. The lists and titles come either from the arguments built by newInstance or from
 * setMusicList called before the view exists. onCreateView reads them, decides the tab count, and
 * setupViewPager fills the inner adapter so page order matches title order. onClick asks that
 * adapter for the page at the selected tab position, hands that page's wheel item to the listener,
 * then dismisses.
 */
package com.selnotra.widgetlib.widgets.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selnotra.widgetlib.R;

import java.util.ArrayList;
import java.util.List;

public class MusicAndSoundSelectionFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public final static String EXTRA_SONGLIST_ONE    = "extra_songlist_one";
    public final static String EXTRA_SONGLIST_TWO    = "extra_songlist_two";
    public final static String EXTRA_SOUNDLIST_THREE = "extra_soundlist";
    public final static String EXTRA_TITLEONE        = "extra_title_one";
    public final static String EXTRA_TITLETWO        = "extra_title_two";
    public final static String EXTRA_TITLE_THREE     = "extra_title_three";
    public final static  int    PLAYLIST              = 0;
    public final static  int    MUSIC                 = 1;
    public final static  int    SOUND                 = 2;

    /**
     * Static, so the tab count written by onCreateView is shared by every instance of this class.
     * setupViewPager reads it right afterwards to choose between two and three pages.
     */
    public static int      mNumberOfTabs;
    private        Button   mPlaysongButton;
    private        TabLayout   mTitleTabLayout;
    private        ViewPager mSongSelectionViewPager;


    private String        mTitleone;
    private String        mTitletwo;
    private String        mTitlethree;
    private ViewPagerAdapter mSongSelectionPagerAdapter;
    /**
     * Static, and set in onCreateView to the first entry of the first list. The play button
     * reports the wheel's current item rather than this value.
     */
    public static String mSelectedSong;
    private   OnPlaySongListener mOnPlaySongListener;
    /**
     * These lists start empty so the checks in onCreateView have a list to test when neither
     * setMusicList nor the arguments supply one.
     */
    private   ArrayList<String>  mSettleList    = new ArrayList<>();
    private   ArrayList<String>  mSoothList     = new ArrayList<>();
    private   ArrayList<String>  mSoundList     = new ArrayList<>();

    /**
     * All three lists and titles go into the arguments, so the Bundle always holds six keys. A
     * null value still adds its key, so onCreateView builds the third tab only when the third list
     * is not null.
     */
    public static MusicAndSoundSelectionFragment newInstance(ArrayList<String> settle, ArrayList<String> sooth, ArrayList<String> sound, String titleOne, String titletwo, String titleThree) {
        MusicAndSoundSelectionFragment fragment = new MusicAndSoundSelectionFragment();
        Bundle                         args     = new Bundle();
        args.putStringArrayList(EXTRA_SONGLIST_ONE, settle);
        args.putStringArrayList(EXTRA_SONGLIST_TWO, sooth);
        args.putStringArrayList(EXTRA_SOUNDLIST_THREE, sound);
        args.putString(EXTRA_TITLEONE, titleOne);
        args.putString(EXTRA_TITLETWO, titletwo);
        args.putString(EXTRA_TITLE_THREE, titleThree);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ControlBottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_musicandsound_selection, container, false);
        mSongSelectionViewPager = (ViewPager) view.findViewById(R.id.musicsound_viewpager);
        mTitleTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        mPlaysongButton = (Button) view.findViewById(R.id.play_btn);

        // Tabs are linked before the pager has an adapter. Their labels come from getPageTitle
        // once setupViewPager sets the adapter.
        mTitleTabLayout.setupWithViewPager(mSongSelectionViewPager);

        Bundle extras = getArguments();
        // Without arguments, a third tab is built only when a third list has been set.
        mNumberOfTabs = mSoundList != null && mSoundList.size() > 0 ? 3 : 2;
        // A third list in the arguments means the third list and title were supplied. Otherwise
        // only the first two lists and titles are read, and two tabs are built.
        if (extras != null && extras.getStringArrayList(EXTRA_SOUNDLIST_THREE) != null) {
            mNumberOfTabs = 3;
            mSettleList = extras.getStringArrayList(EXTRA_SONGLIST_ONE);
            mSoothList = extras.getStringArrayList(EXTRA_SONGLIST_TWO);
            mSoundList = extras.getStringArrayList(EXTRA_SOUNDLIST_THREE);
            mTitleone = extras.getString(EXTRA_TITLEONE);
            mTitletwo = extras.getString(EXTRA_TITLETWO);
            mTitlethree = extras.getString(EXTRA_TITLE_THREE);
        } else if (extras != null) {
            mNumberOfTabs = 2;
            mSettleList = extras.getStringArrayList(EXTRA_SONGLIST_ONE);
            mSoothList = extras.getStringArrayList(EXTRA_SONGLIST_TWO);
            mTitleone = extras.getString(EXTRA_TITLEONE);
            mTitletwo = extras.getString(EXTRA_TITLETWO);
        }
        // Example: with a first list of [a, b], mSelectedSong becomes a. An empty first list
        // leaves the earlier static value in place.
        if (mSettleList.size() > 0) {
            mSelectedSong = mSettleList.get(0);
        }

        setupViewPager(mSongSelectionViewPager);
        mPlaysongButton.setOnClickListener(this);
        return view;

    }

    /**
     * Builds a fresh adapter on the child fragment manager and adds pages in list order, so page i
     * pairs with title i. For example, with three tabs, page 2 shows the third list under the
     * third title.
     */
    private void setupViewPager(ViewPager viewPager) {

        if (mNumberOfTabs > 2) {
            mSongSelectionPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            mSongSelectionPagerAdapter.addFrag(SettlingFragment.newInstance(mSettleList), mTitleone);
            mSongSelectionPagerAdapter.addFrag(SettlingFragment.newInstance(mSoothList), mTitletwo);
            mSongSelectionPagerAdapter.addFrag(SettlingFragment.newInstance(mSoundList), mTitlethree);
        } else {
            mSongSelectionPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            mSongSelectionPagerAdapter.addFrag(SettlingFragment.newInstance(mSettleList), mTitleone);
            mSongSelectionPagerAdapter.addFrag(SettlingFragment.newInstance(mSoothList), mTitletwo);
        }
        viewPager.setAdapter(mSongSelectionPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        SettlingFragment fragment;
        if (mOnPlaySongListener != null) {
            // getItem returns the very instance stored by addFrag at that index, so every page is
            // a SettlingFragment. The value reported is read from the wheel on the tab the user
            // has selected.
            fragment = (SettlingFragment) mSongSelectionPagerAdapter.getItem(mTitleTabLayout.getSelectedTabPosition());
            mOnPlaySongListener.OnSongSelected(mTitleTabLayout.getSelectedTabPosition(), fragment.getSelectedMusic());
        }
        // Runs whether or not a listener is set, so a press without a listener closes the sheet
        // and reports nothing.
        dismiss();
    }

    /**
     * Matters only when called before onCreateView. When arguments exist, the first two lists are
     * always replaced from them. The third is replaced only when the arguments hold one, and the
     * tab count then comes from the arguments alone.
     */
    public void setMusicList(ArrayList<String> settle, ArrayList<String> sound, ArrayList<String> list) {
        mSettleList = settle;
        mSoothList = sound;
        mSoundList = list;

    }

    public void setOnPlaySongListener(OnPlaySongListener listener) {
        mOnPlaySongListener = listener;
    }

    /**
     * Keeps pages and titles in two parallel lists filled by addFrag. Count and order therefore
     * follow the addFrag calls exactly, and no page is created on demand.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList      = new ArrayList<>();
        private final List<String>   mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * tag is the selected tab index, 0, 1 or 2, the same values as PLAYLIST, MUSIC and SOUND. name
     * is the item on that tab's wheel.
     */
    public interface OnPlaySongListener {
        void OnSongSelected(int tag, String name);
    }
}
