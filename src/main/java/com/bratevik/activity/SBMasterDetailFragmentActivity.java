package com.bratevik.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import java.util.ArrayList;

// The base application activity handling fragment push/pops during master-detail view flow
public class SBMasterDetailFragmentActivity extends AppCompatActivity {

    // Static member variables, shared across activity instances
    private static ArrayList<Fragment> sFragmentsArray = new ArrayList<Fragment>();
    /**
     * Picks what portrait shows in the master frame after a rotation: true shows the top master
     * fragment, false shows sCurrentDetailFragment.
     */
    private static boolean sLastContentUpdatedWasMaster = true;
    /**
     * These statics are shared by every instance and outlive the activity when it is recreated on
     * rotation, so the stack and flags carry over.
     */
    private static boolean sOnStartIsFirstTime = true;
    private static boolean sUseMasterDetail = false;
    private static boolean sLastOrientationWasPortrait = true;
    private static Fragment sCurrentDetailFragment = null;

    private int mMasterFragmentContainerID;
    private int mDetailFragmentContainerID;

    // Constructor accepts the resourceID's for master and detail fragment containers
    public SBMasterDetailFragmentActivity(int masterFragmentContainerID, int detailFragmentContainerID) {
        super();

        mMasterFragmentContainerID = masterFragmentContainerID;
        mDetailFragmentContainerID = detailFragmentContainerID;
    }

    // Handle the orientation update during application onStart
    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // A square screen (width equal to height) counts as landscape.
        boolean nowIsPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels;

        if (sOnStartIsFirstTime) {
            sOnStartIsFirstTime = false;
            // Decided once per process from raw pixels, needing both sides of at least 600:
            // 1200x800 gives true, 800x480 gives false. Rotation never changes it.
            sUseMasterDetail = displayMetrics.widthPixels >= 600 && displayMetrics.heightPixels >= 600;
            sLastOrientationWasPortrait = nowIsPortrait;
        } else if (nowIsPortrait != sLastOrientationWasPortrait) {
            // Only change if the current view configuration is different than needed for the new orientation
            if (nowIsPortrait && findViewById(mMasterFragmentContainerID) != null) {
                // Changing from landscape to portrait on a master-detail activity, and not already in portrait mode
                if (sLastContentUpdatedWasMaster)
                    setFragment(mMasterFragmentContainerID, sFragmentsArray.get(sFragmentsArray.size() - 1));
                else
                    setFragment(mMasterFragmentContainerID, sCurrentDetailFragment);
            } else if (findViewById(mDetailFragmentContainerID) != null) {
                // Changing from portrait to landscape on a single-master activity, and not already in landscape mode
                setFragment(mMasterFragmentContainerID, sFragmentsArray.get(sFragmentsArray.size() - 1));
                // sCurrentDetailFragment may be null, which just empties the detail container.
                setFragment(mDetailFragmentContainerID, sCurrentDetailFragment);
            }
            sLastOrientationWasPortrait = nowIsPortrait;
        }
    }

    // Pop a master fragment on back, falling back to the default behavior when nothing can be popped
    @Override
    public void onBackPressed() {
        // Returns false when nothing can be popped, so the activity's default back handling runs.
        if (!popMasterFragment())
            super.onBackPressed();
    }

    // Return if the current application screen is presenting master + detail (as opposed to only the master screen)
    public boolean getIsUsingMasterDetail() {
        return sUseMasterDetail;
    }

    // Determine from the start cycle of activity lifecycle if the reason for calling is due to an orientation change
    public boolean getOnStartReasonIsOrientationChange() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        boolean nowIsPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels;

        // Compares against the orientation saved by onStart, so a subclass must call this before
        // super.onStart(); afterwards it always reports false.
        return !sOnStartIsFirstTime && nowIsPortrait != sLastOrientationWasPortrait;
    }

    // Handle master fragments
    public void setMasterFragment(Fragment fragment) {
        // Remove any existing fragments
        sFragmentsArray.removeAll(sFragmentsArray);

        // Leaves exactly one entry, the root that popMasterFragment never removes.
        pushMasterFragment(fragment);
    }
    public void pushMasterFragment(Fragment fragment) {
        sLastContentUpdatedWasMaster = true;

        // Add new fragment
        sFragmentsArray.add(fragment);

        // Swap
        setFragment(mMasterFragmentContainerID, fragment);
    }
    public boolean popMasterFragment() {
        sLastContentUpdatedWasMaster = true;

        // In portrait, a detail fragment shown in the master frame is one back step: the top
        // master fragment is restored without popping the stack.
        if (findViewById(mDetailFragmentContainerID) == null && getSupportFragmentManager().findFragmentById(mMasterFragmentContainerID) == sCurrentDetailFragment) {
            // Master-detail activity in portrait orientation. If detail fragment currently displayed, switch back to top-most
            // master fragment, if one exists. This must be first, because if the was empty the subsequent 'if'
            // statement would pop the top fragment because there is thought to be a dangling detail fragment.

            // Swap
            setFragment(mMasterFragmentContainerID, sFragmentsArray.get(sFragmentsArray.size() - 1));

            return true;
        } else if (sFragmentsArray.size() > 1) {
            // Multiple fragments manually pushed onto the stack, pop one and swap in the current top-most

            // Pop
            sFragmentsArray.remove(sFragmentsArray.size() - 1);

            // Swap
            setFragment(mMasterFragmentContainerID, sFragmentsArray.get(sFragmentsArray.size() - 1));

            return true;
        }

        return false;
    }
    public void popMasterToRootFragment() {
        sLastContentUpdatedWasMaster = true;

        // With zero or one entry nothing changes, not even the displayed fragment.
        if (sFragmentsArray.size() > 1) {
            // Pop all to the bottom of the array
            while (sFragmentsArray.size() > 1)
                sFragmentsArray.remove(sFragmentsArray.size() - 1);

            // Swap
            setFragment(mMasterFragmentContainerID, sFragmentsArray.get(0));
        }
    }

    // Set the current detail fragment
    public void setDetailFragment(Fragment fragment) {
        // Recorded so a later rotation to portrait shows this detail fragment in the master frame.
        sLastContentUpdatedWasMaster = false;

        sCurrentDetailFragment = fragment;

        // Check if the detail container is present
        if (findViewById(mDetailFragmentContainerID) == null) {
            // Portrait view, so put detail fragment in master frame
            setFragment(mMasterFragmentContainerID, fragment);
        } else {
            // Landscape view, so put detail fragment in detail frame
            setFragment(mDetailFragmentContainerID, fragment);
        }
    }

    // Set up the first master and detail fragments for the current view configuration
    public void setInitialMasterDetailFragment(Fragment masterFragment, Fragment detailFragment, boolean lastContentUpdatedWasMaster) {
        // Appends without clearing the stack; setMasterFragment is the call that clears it.
        sFragmentsArray.add(masterFragment);

        sCurrentDetailFragment = detailFragment;
        sLastContentUpdatedWasMaster = lastContentUpdatedWasMaster;

        if (findViewById(mDetailFragmentContainerID) != null) {
            // Landscape view is active (or other view that shows detail concurrently), so put both fragments into place
            setFragment(mMasterFragmentContainerID, masterFragment);
            setFragment(mDetailFragmentContainerID, detailFragment);
        } else {
            // Portrait view is active, so put either the master or detail fragment on screen as dictated by the caller
            if (lastContentUpdatedWasMaster)
                setFragment(mMasterFragmentContainerID, masterFragment);
            else
                setFragment(mMasterFragmentContainerID, detailFragment);
        }
    }

    // Provide hook for derivative class to be notified when fragment will be presented.
    // Primary purpose is so derivative class can set the enter/exit animations, if needed.
    protected void fragmentWillBePresented(Fragment fragment) {
        // Derivative class should provide implementation when appropriate.
    }

    // Replaces the fragment currently in the given container
    private void setFragment(int containerID, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(containerID);
        // Identity check: setting the fragment already in the container commits nothing.
        if (currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The container may be empty, and a null fragment only clears it.
            if (currentFragment != null)
                fragmentTransaction.remove(currentFragment);
            if (fragment != null) {
                // Called before the add is queued, so animations the subclass sets on the
                // transaction's fragment apply to this change.
                fragmentWillBePresented(fragment);
                fragmentTransaction.add(containerID, fragment);
            }
            // commit() schedules the transaction, so findFragmentById can still return the old
            // fragment until it runs.
            fragmentTransaction.commit();
        }
    }
}
