/*
 * Shows the progress of an onboarding firmware download and install as a status screen driven by a
 * presenter. instance() stores the device model, getBaseBLEFragmentPresenter() creates the
 * presenter, and initView() hands the model over and starts the update once the widgets exist. The
 * presenter then calls the show* methods; each one rewrites the texts, the spinner, back
 * navigation and the toolbar action button for one stage. Button state is kept in three fields
 * that onCreateOptionsMenu() reads back whenever setActionBtnValues() invalidates the menu. The
 * hosting activity must implement FirmwareUpdateListener and BaseFragmentListener and be an
 * AppCompatActivity, since each is reached by an unchecked cast.
 */
package com.wellevex.selnotra.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbeza.api.models.FPSmartModel;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.ui.fragments.interfaces.IOnBoardingFirmwareUpdateFragmentView;
import com.wellevex.selnotra.ui.presenter.OnBoardingFirmwareUpdateFragmentPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IBaseFirmwareFragmentPresenter;
import com.wellevex.selnotra.ui.presenter.interfaces.IOnBoardingFirmwareUpdateFragmentPresenter;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.ui.view.BaseFragmentView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OnBoardingFirmwareUpdateFragmentView extends BaseFirmwareFragmentView implements IOnBoardingFirmwareUpdateFragmentView {
    public static String TAG = "FormwareUpdate fragmentView";
    private FPSmartModel mFPSmartModel;
    private IOnBoardingFirmwareUpdateFragmentPresenter mFirmwareUpdateFrgPresenter;
    private ImageView mDeviceImage;
    private TextView mFirmwareProgress;
    private TextView mFirmwareMessage;
    private TextView mFirmwareStatus;
    private ProgressBar mProgressBar;

    /**
     * Title, enabled state and up-arrow flag for the toolbar button. The button starts disabled
     * with no up arrow, and the title stays null until initView() sets it; onCreateOptionsMenu()
     * applies all three on every menu rebuild.
     */
    private String mActionBtnTitle;
    private boolean mActionBtnEnabled = false;
    private boolean mBackBtnEnabled = false;

    public void setFPSmartModel(FPSmartModel model) {
        mFPSmartModel = model;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu() is never called, so the action
        // button would not appear in the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_firmware_update, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Dereferences mFirmwareUpdateFrgPresenter, which only getBaseBLEFragmentPresenter() assigns,
     * so that method must have run before the view is created. The update is started last, after
     * every widget field is bound, because the show* callbacks write to those widgets.
     */
    private void initView(View view) {
        mDeviceImage = (ImageView) view.findViewById(R.id.deviceImge);
        mFirmwareProgress = (TextView) view.findViewById(R.id.firmwareProgress);
        mFirmwareMessage = (TextView) view.findViewById(R.id.firmwareMessage);
        mFirmwareStatus = (TextView) view.findViewById(R.id.firmwareStatus);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Default title for the action button until a show* method replaces it.
        mActionBtnTitle = getString(R.string.onboarding_next);

        // Hand the model to the presenter and start the firmware download and update
        mFirmwareUpdateFrgPresenter.setFPSmartModel(mFPSmartModel);
        mFirmwareUpdateFrgPresenter.startFirmwareDownloadAndUpdate();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_one_action, menu);
        MenuItem menuItem = menu.findItem(R.id.menuItemBtn);
        // Title, enabled state and up arrow come from the fields set by setActionBtnValues(), so
        // each invalidateOptionsMenu() call re-applies the current stage.
        menuItem.setTitle(mActionBtnTitle);
        menuItem.setEnabled(mActionBtnEnabled);
        showBackButton(mBackBtnEnabled);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action button item reaches the presenter. Other items, such as the up arrow,
        // get the default handling.
        if (item.getItemId() == R.id.menuItemBtn) {
            mFirmwareUpdateFrgPresenter.onActionButtonClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cast without a check: an activity that does not implement BaseFragmentListener throws
        // ClassCastException here.
        BaseFragmentView.BaseFragmentListener listener = (BaseFragmentView.BaseFragmentListener) getActivity();
        listener.setToolBarTitle(getString(R.string.firmware_update));

    }

    /**
     * Returns the same instance that getBaseBLEFragmentPresenter() created, so both base-class
     * hooks reach one presenter object.
     */
    @NotNull
    @Override
    protected IBaseFirmwareFragmentPresenter getBaseFirmwareFragmentPresenter() {
        return mFirmwareUpdateFrgPresenter;
    }

    /**
     * Success state: spinner hidden, back navigation still blocked, the Next button enabled
     * without an up arrow, and a check icon drawn to the left of the progress text.
     */
    @Override
    public void showUpdateCompleted() {
        mProgressBar.setVisibility(View.INVISIBLE);
        FirmwareUpdateListener listener = (FirmwareUpdateListener) getActivity();
        listener.enableBackNavigation(false);
        setActionBtnValues(getString(R.string.onboarding_next), true, false);
        mFirmwareProgress.setText(getString(R.string.onboarding_firmware_update_success));
        // Uses the drawable's intrinsic size as its bounds; the in-progress stages remove it again
        // with setCompoundDrawables(null, ...).
        mFirmwareProgress.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_blue),
                null, null, null);
        mFirmwareStatus.setText(getString(R.string.onboarding_firmware_update_complete));
        mFirmwareMessage.setText(getString(R.string.onboarding_firmware_update_successfully));
    }


    /**
     * Shows a percentage instead of the spinner: with progress 42 the text "42%" is passed as the
     * format argument of onboarding_firmware_status. Back navigation and the action button stay
     * disabled, so the user can neither leave nor continue while this stage runs.
     */
    @Override
    public void showUpdateInProgress(int progress) {
        mProgressBar.setVisibility(View.INVISIBLE);
        FirmwareUpdateListener listener = (FirmwareUpdateListener) getActivity();
        listener.enableBackNavigation(false);
        setActionBtnValues(getString(R.string.onboarding_next), false, false);
        mFirmwareProgress.setVisibility(View.VISIBLE);
        // Clears any check icon left behind by an earlier completed state.
        mFirmwareProgress.setCompoundDrawables(
                null,
                null,
                null,
                null);
        mFirmwareProgress.setText(getContext().getString(R.string.onboarding_firmware_status, String.valueOf(progress) + "%"));
        mFirmwareStatus.setText(getString(R.string.onboarding_firmware_updating));
        mFirmwareMessage.setText(getString(R.string.onboarding_firmware_updating_msg));
    }

    /**
     * Download stage: the spinner is shown and the progress line holds the preparing message,
     * since no percentage is reported here.
     */
    @Override
    public void showFwDownloadStarted() {
        mProgressBar.setVisibility(View.VISIBLE);
        FirmwareUpdateListener listener = (FirmwareUpdateListener) getActivity();
        listener.enableBackNavigation(false);
        setActionBtnValues(getString(R.string.onboarding_next), false, false);
        mFirmwareProgress.setVisibility(View.VISIBLE);
        mFirmwareProgress.setCompoundDrawables(
                null,
                null,
                null,
                null);
        mFirmwareProgress.setText(getContext().getString(R.string.onboarding_firmware_preparing_for_update));
        mFirmwareStatus.setText(getString(R.string.onboarding_firmware_updating));
        mFirmwareMessage.setText(getString(R.string.onboarding_firmware_updating_msg));
    }

    /**
     * Same screen as the download stage but with the installing message; unlike
     * showUpdateInProgress() it shows the spinner, not a percentage.
     */
    @Override
    public void showInstallingFirmware() {
        mProgressBar.setVisibility(View.VISIBLE);
        FirmwareUpdateListener listener = (FirmwareUpdateListener) getActivity();
        listener.enableBackNavigation(false);
        setActionBtnValues(getString(R.string.onboarding_next), false, false);
        mFirmwareProgress.setVisibility(View.VISIBLE);
        mFirmwareProgress.setCompoundDrawables(
                null,
                null,
                null,
                null);
        mFirmwareProgress.setText(getContext().getString(R.string.onboarding_firmware_installing));
        mFirmwareStatus.setText(getString(R.string.onboarding_firmware_updating));
        mFirmwareMessage.setText(getString(R.string.onboarding_firmware_updating_msg));
    }

    /**
     * The only stage that re-enables back navigation and the up arrow and turns the action button
     * into Try again. The progress line is removed from the layout with GONE; the download,
     * install and progress stages set it VISIBLE again.
     */
    @Override
    public void showUpdateFailed() {
        mProgressBar.setVisibility(View.INVISIBLE);
        FirmwareUpdateListener listener = (FirmwareUpdateListener) getActivity();
        listener.enableBackNavigation(true);
        setActionBtnValues(getString(R.string.onboarding_try_again), true, true);
        mFirmwareProgress.setVisibility(View.GONE);
        mFirmwareStatus.setText(getString(R.string.onboarding_firmware_failed));
        mFirmwareMessage.setText(getString(R.string.onboarding_firmware_failed_msg));
    }

    @Override
    public void setImageByDeviceType(int resId) {
        mDeviceImage.setImageResource(resId);
    }

    /**
     * Stores the button state and invalidates the options menu, which makes Android call
     * onCreateOptionsMenu() again to apply it; changing the fields without this call leaves the
     * toolbar unchanged until the next rebuild.
     */
    private void setActionBtnValues(String title, boolean enabled, boolean goBack) {
        mActionBtnTitle = title;
        mActionBtnEnabled = enabled;
        mBackBtnEnabled = goBack;
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Toggles the toolbar up arrow; the host must be an AppCompatActivity with a support action
     * bar set.
     */
    public void showBackButton(boolean isDisplay) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplay);
    }

    /**
     * Passes the Next step on to the activity through FirmwareUpdateListener; the fragment itself
     * does no navigation.
     */
    @Override
    public void goToPairingScreen() {
        FirmwareUpdateListener listener = (FirmwareUpdateListener) getActivity();
        listener.onFirmwareUpdateNextClicked();
    }

    /**
     * Creates the fragment and keeps the model in a plain field; it is not put in the arguments
     * Bundle.
     */
    @NotNull
    public static OnBoardingFirmwareUpdateFragmentView instance(final FPSmartModel fpSmartModel) {
        OnBoardingFirmwareUpdateFragmentView fragmentView = new OnBoardingFirmwareUpdateFragmentView();
        fragmentView.setFPSmartModel(fpSmartModel);
        return fragmentView;
    }

    /**
     * Creates a new presenter bound to this view on each call and stores it in
     * mFirmwareUpdateFrgPresenter, the field that every other presenter call in this class reads.
     */
    @Override
    @NotNull
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        mFirmwareUpdateFrgPresenter = new OnBoardingFirmwareUpdateFragmentPresenterImpl(this);
        return mFirmwareUpdateFrgPresenter;
    }

    /**
     * Callbacks the host activity must implement: onFirmwareUpdateNextClicked() is reached from
     * goToPairingScreen(), and enableBackNavigation() receives false in every stage except
     * failure.
     */
    public interface FirmwareUpdateListener {
        void onFirmwareUpdateNextClicked();
        void enableBackNavigation(boolean enable);
    }
}
