/*
 * A settings screen for one Bluetooth product, showing its connection state, signal level,
 * battery, firmware and an editable custom name. User actions such as taps, edits and menu presses
 * are forwarded to an IProductSettingsFrgPresenter. The presenter answers through the
 * IProductSettingsFragmentView callbacks (setProductDetails, setConnectionStatus,
 * checkProductName, enableSaveButton and others), which only update widgets. The presenter field
 * is assigned only in getBaseBLEFragmentPresenter, and initView dereferences it, so that method
 * must have run before onViewCreated. The Save menu item's state lives in mIsSaveButtonEnabled and
 * is applied whenever the options menu is rebuilt.
 */
package com.wellevex.selnotra.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.widgets.BatteryDisplay;
import com.wellevex.selnotra.R;
import com.wellevex.selnotra.Utils;
import com.wellevex.selnotra.ui.activity.HomeView;
import com.wellevex.selnotra.ui.fragments.interfaces.IProductSettingsFragmentView;
import com.wellevex.selnotra.ui.presenter.ProductSettingsFrgPresenterImpl;
import com.wellevex.selnotra.ui.presenter.interfaces.IProductSettingsFrgPresenter;
import com.ellalin.common.ui.dialogfragment.RemoveProductDialog;
import com.ellalin.common.ui.presenter.interfaces.IBaseBLEFragmentPresenter;
import com.ellalin.common.ui.view.BaseBLEFragmentView;
import com.ellalin.common.ui.view.BaseFragmentView;
import com.ellalin.common.ui.view.BaseView;
import com.ellalin.common.ui.widget.CustomShEditText;
import com.ellalin.common.ui.widget.CustomShInputTextLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProductSettingsFragmentView extends BaseBLEFragmentView implements IProductSettingsFragmentView {


    @SuppressWarnings("unused")
    private static final String TAG = "PrdSettingsFragmentView";
    /**
     * Buckets compared against the rssi argument of setBLESignalStrength. The value passed there
     * is one of these levels, 0 to 3, not a raw dBm reading, and any other value shows the
     * disconnected icon.
     */
    public static final int BLE_GOOD = 3;
    public static final int BLE_OKAY = 2;
    public static final int BLE_WEAK = 1;
    public static final int BLE_UNKOWN = 0 ;
    /**
     * Wrapper around the name field; checkProductName switches its hint style between the active
     * and error appearances.
     */
    private CustomShInputTextLayout layout;

    // Variables
    private Boolean mIsSaveButtonEnabled = false;
    /**
     * Serial id from the launch intent; when null, no data is loaded and Save does nothing, though
     * the click handlers still pass it to the presenter.
     */
    private String mProductId = null;

    // UI Components
    private ImageView mProductImage, mConnectionStatusView;
    private ImageView mBleSignal;
    private TextView mTvConnectionStatus, mTvConnectionMessage, mTvChangeStatus, mTvProductName, mTvFirmwareVersion, mTvRemoveDevice, mTvAboutDevice, mTvBatteryReplaceWarning;
    private RelativeLayout mSupport, mLicenceInfo, mBatteryStatusLayout;
    private CustomShEditText mEdProductName;
    private BatteryDisplay mBatteryDisplayImg;
    private ProgressBar mConnectingProgress;


    /**
     * Reassigned each time the menu is inflated; nothing else in this class reads it.
     */
    private MenuItem mSave;

    // presenters
    private IProductSettingsFrgPresenter mProductSettingsFrgPresenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the Save item never appears.
        setHasOptionsMenu(true);


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_product_settings, container, false);

        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View v) {

        //find view by id method , shud perform action like initializing view components and click listeners
        mProductImage = (ImageView) v.findViewById(R.id.deviceImg);
        mTvConnectionStatus = (TextView) v.findViewById(R.id.deviceConnectionStatus);
        mTvConnectionMessage = (TextView) v.findViewById(R.id.msgView);
        mTvChangeStatus = (TextView) v.findViewById(R.id.connectionupdate);
        mTvProductName = (TextView) v.findViewById(R.id.deviceName);
        mEdProductName = (CustomShEditText) v.findViewById(R.id.ed_productname);
        mBleSignal = (ImageView) v.findViewById(R.id.bleSignalStrength);
        mTvFirmwareVersion = (TextView) v.findViewById(R.id.firmwareVersion);
        mSupport = (RelativeLayout) v.findViewById(R.id.supportLayout);
        mLicenceInfo = (RelativeLayout) v.findViewById(R.id.licenceLayout);
        mTvRemoveDevice = (TextView) v.findViewById(R.id.removeDevice);
        mTvAboutDevice = (TextView) v.findViewById(R.id.aboutdeviceheader);
        layout=(CustomShInputTextLayout)v.findViewById(R.id.emailWrapper);

        mBatteryStatusLayout = (RelativeLayout) v.findViewById(R.id.batteryStatusLayout);

        mConnectionStatusView = (ImageView) v.findViewById(R.id.deviceConnectionView);
        mBatteryDisplayImg = (BatteryDisplay) v.findViewById(R.id.img_battery_level);
        mTvBatteryReplaceWarning = (TextView) v.findViewById(R.id.batteryWarningReplacetxt);
        mConnectingProgress = (ProgressBar) v.findViewById(R.id.connectingProgress);

        // Requires the hosting activity's intent to carry an extras bundle; getString returns null
        // when the key is absent.
        mProductId = getActivity().getIntent().getExtras().getString("DEVICE_SERIALID");

        //load initial data
        if(mProductId != null) {
            // The presenter fills the screen back through setProductDetails, setFirmwareVersion,
            // setConnectionStatus and the other callbacks.
            mProductSettingsFrgPresenter.loadDataForProductSettings(mProductId);
        }

        // Registered before any name is set, so every later text change, including setText in
        // setProductDetails, is validated by the presenter.
        mEdProductName.addTextChangedListener(mTtextWatcher);

        // An empty name shows the error at once; otherwise the field is made non-focusable so it
        // acts as a tappable label until enableProductNameView makes it focusable again.
        if(TextUtils.isEmpty(mEdProductName.getText())){
            mEdProductName.setError(getString(R.string.device_settings_device_name_error));
        }else{
            mEdProductName.setFocusable(false);
        }

        // Passes the label's current text, which is the connect or disconnect string set in
        // setConnectionStatus, so the presenter can tell which action was requested.
        mTvChangeStatus.setOnClickListener(v1 -> mProductSettingsFrgPresenter.handleConnectionStatusClick(mProductId, mTvChangeStatus.getText().toString()));

        // Taps reach this listener while the field is non-focusable; the presenter may respond
        // with enableProductNameView.
        mEdProductName.setOnClickListener(view -> mProductSettingsFrgPresenter.handleCustomProductName(mEdProductName.getText().toString()));

        mSupport.setOnClickListener(v12 -> mProductSettingsFrgPresenter.handleSupportClick());

        mLicenceInfo.setOnClickListener(v13 -> mProductSettingsFrgPresenter.handleLicenceInfoClick());

        mTvRemoveDevice.setOnClickListener(v14 -> mProductSettingsFrgPresenter.handleRemoveProductClick(mProductId));

        // Only the Done action is consumed, by validating and hiding the keyboard; returning false
        // for other actions leaves them to the default handling.
        mEdProductName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    mProductSettingsFrgPresenter.validateProductName(mEdProductName.getText().toString());
                    InputMethodManager imm = (InputMethodManager) textView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                }


                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //setting the title of the toolbar
        ((BaseFragmentView.BaseFragmentListener) getActivity()).setToolBarTitle(getString(R.string.device_settings_title));
    }

    @Override
    public void setBatteryPercent(int percent) {
        // The percent goes unchanged to the widget, which chooses the drawn level.
        mBatteryDisplayImg.setBatteryDisplay(percent);
    }

    @Override
    public void showLowBatteryWarning(Boolean isShowWaning) {
        if(isShowWaning){
            mTvBatteryReplaceWarning.setVisibility(View.VISIBLE);
        }else{
            mTvBatteryReplaceWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableProductNameView(String deviceName) {
        // Both calls are needed to undo setFocusable(false) from initView, since touch-mode focus
        // is a separate flag.
        mEdProductName.setFocusableInTouchMode(true);
        mEdProductName.setFocusable(true);
        if(TextUtils.isEmpty(deviceName))
            mEdProductName.setError(getString(R.string.device_settings_device_name_error));

    }


    @Override
    public void setFirmwareVersion(int firmwareVersion) {
        // -1 is the "unknown" sentinel and shows the placeholder string; any other value is shown
        // as a plain number, for example 12 shows "12".
        if (firmwareVersion == -1) {
            mTvFirmwareVersion.setText(R.string.device_settings_firmware_placeholder);
        } else {
            mTvFirmwareVersion.setText(String.valueOf(firmwareVersion));
        }
    }

    @Override
    public void setConnectionStatus(int status) {
        // Maps status codes to label, dot colour and visibility. Any code without a case leaves
        // every view as it was.
        switch (status) {
            // Connected: green dot, with the action label offering disconnect.
            case 2:
                mTvConnectionStatus.setText(getString(R.string.device_settings_connected));
                mConnectionStatusView.setBackground(getResources().getDrawable(R.drawable.bg_oval_green_50dp));
                mConnectionStatusView.setVisibility(View.VISIBLE);
                mTvChangeStatus.setVisibility(View.VISIBLE);
                mTvChangeStatus.setText(getString(R.string.device_settings_device_disconnect));
                mTvConnectionMessage.setVisibility(View.GONE);
                // INVISIBLE keeps the spinner's space reserved, so the row does not shift between
                // states.
                mConnectingProgress.setVisibility(View.INVISIBLE);
                break;
            // Disconnected but reconnectable: yellow dot, with the action label offering connect.
            case 5:
                mTvConnectionStatus.setText(getString(R.string.device_settings_disconnected));
                mConnectionStatusView.setBackground(getResources().getDrawable(R.drawable.bg_oval_yellow_50dp));
                mConnectionStatusView.setVisibility(View.VISIBLE);
                mTvChangeStatus.setVisibility(View.VISIBLE);
                mTvChangeStatus.setText(getString(R.string.device_settings_device_connect));
                mTvConnectionMessage.setVisibility(View.GONE);
                mConnectingProgress.setVisibility(View.INVISIBLE);
                break;
            // Connecting: the spinner replaces the dot, and the action label is hidden so no
            // second request can be made.
            case 4:
                mTvConnectionStatus.setText(getString(R.string.device_settings_connecting));
                mConnectionStatusView.setBackground(getResources().getDrawable(R.drawable.bg_oval_yellow_50dp));
                mConnectionStatusView.setVisibility(View.INVISIBLE);
                mTvChangeStatus.setVisibility(View.GONE);
                mTvConnectionMessage.setVisibility(View.GONE);
                mConnectingProgress.setVisibility(View.VISIBLE);
                break;
            // Disconnecting: shown like connecting, but with its own label text.
            case 8:
                mTvConnectionStatus.setText(getString(R.string.device_settings_disconnecting));
                mConnectionStatusView.setBackground(getResources().getDrawable(R.drawable.bg_oval_yellow_50dp));
                mConnectionStatusView.setVisibility(View.INVISIBLE);
                mTvChangeStatus.setVisibility(View.GONE);
                mTvConnectionMessage.setVisibility(View.GONE);
                mConnectingProgress.setVisibility(View.VISIBLE);
                break;
            // Disconnected with red dot and the explanatory message, and no connect action
            // offered; code 0 below is shown identically.
            case 6:
                mTvConnectionStatus.setText(getString(R.string.device_settings_disconnected));
                mConnectionStatusView.setBackground(getResources().getDrawable(R.drawable.bg_oval_red_50dp));
                mConnectionStatusView.setVisibility(View.VISIBLE);
                mTvChangeStatus.setVisibility(View.GONE);
                mTvConnectionMessage.setVisibility(View.VISIBLE);
                mConnectingProgress.setVisibility(View.INVISIBLE);
                break;
            case 0:
                mTvConnectionStatus.setText(getString(R.string.device_settings_disconnected));
                mConnectionStatusView.setBackground(getResources().getDrawable(R.drawable.bg_oval_red_50dp));
                mConnectionStatusView.setVisibility(View.VISIBLE);
                mTvChangeStatus.setVisibility(View.GONE);
                mTvConnectionMessage.setVisibility(View.VISIBLE);
                mConnectingProgress.setVisibility(View.INVISIBLE);
                break;
            // In use: yellow dot with no action or message.
            case 1:
                mTvConnectionStatus.setText(getString(R.string.device_settings_in_use));
                mConnectionStatusView.setBackground(getResources().getDrawable(R.drawable.bg_oval_yellow_50dp));
                mConnectionStatusView.setVisibility(View.VISIBLE);
                mTvChangeStatus.setVisibility(View.GONE);
                mTvConnectionMessage.setVisibility(View.GONE);
                mConnectingProgress.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void setBLESignalStrength(int rssi, Context context) {

        // For example, rssi 2 shows the okay icon, while -1 or 4 fall through to the disconnected
        // icon.
        if (rssi == BLE_GOOD) {
            mBleSignal.setImageResource(R.drawable.ic_bluetooth_signal_strong);
        } else if (rssi == BLE_OKAY) {
            mBleSignal.setImageResource(R.drawable.ic_bluetooth_signal_okay);

        } else if (rssi == BLE_WEAK) {
            mBleSignal.setImageResource(R.drawable.ic_bluetooth_signal_weak);

        } else if (rssi == BLE_UNKOWN) {
            mBleSignal.setImageResource(R.drawable.ic_bluetooth_signal_unknown);

        } else {
            mBleSignal.setImageResource(R.drawable.ic_bluetooth_signal_disconnected);

        }
    }

    @Override
    public void openUrlWithCustomTabs(String url) {
        // Delegates to the app's Utils with the host activity as the context.
        Utils.openUrlWithCustomTabs(getActivity(),url);
    }

    @Override
    public void setProductDetails(int productImageRes, String productName, String productDescription, int batteryIndicatorVisibility , String customProductName) {
        // Setting the text fires mTtextWatcher, so the loaded name is validated and the Save state
        // updated as a side effect.
        mEdProductName.setText(customProductName);
        mProductImage.setImageResource(productImageRes);
        mTvProductName.setText(productName);
        mTvAboutDevice.setText(productDescription);
        // Expects a View visibility constant (VISIBLE, INVISIBLE or GONE) chosen by the presenter.
        mBatteryStatusLayout.setVisibility(batteryIndicatorVisibility);
    }


    @Override
    public void setProductName(String productName) {

    }

    @Override
    public void checkProductName( Boolean isValidCharacter, Boolean isDuplicate){
        // Three outcomes. Valid and unique enables Save and clears the error. Invalid characters
        // disable Save and show the error whether or not the name is also a duplicate. Valid but
        // duplicate disables Save without an error message; for example, (true, true) reaches the
        // last branch.
        if(isValidCharacter && !isDuplicate) {
            enableSaveButton(true);
            mEdProductName.showErrorMsg(false);
            layout.setHintTextAppearance(R.style.active_hint_appearance);

        } else if (!isValidCharacter){
            enableSaveButton(false);
            mEdProductName.setError(getString(R.string.device_settings_device_name_error));
            mEdProductName.showErrorMsg(true);
            layout.setHintTextAppearance(R.style.hint_error_appearance);

        }else{
            enableSaveButton(false);
            mEdProductName.showErrorMsg(false);
            layout.setHintTextAppearance(R.style.active_hint_appearance);

        }

    }

    /**
     * Only onTextChanged acts; the other two callbacks are required by the interface.
     */
    private final TextWatcher mTtextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Results come back asynchronously or directly through checkProductName, which drives
            // the Save button and error display.
            mProductSettingsFrgPresenter.validateProductName(s.toString());
        }
    };



    @NotNull
    @Override
    protected IBaseBLEFragmentPresenter getBaseBLEFragmentPresenter() {
        // Each call builds a new presenter and replaces the field, so the fragment always talks to
        // the one it last returned.
        mProductSettingsFrgPresenter = new ProductSettingsFrgPresenterImpl(this);
        return mProductSettingsFrgPresenter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_one_action, menu);
        // Reuses a generic one-action menu and retitles its button as Save.
        menu.findItem(R.id.menuItemBtn).setTitle(getString(R.string.device_settings_save));
        mSave = menu.getItem(0);
        // Because the flag is read here, every invalidateOptionsMenu from enableSaveButton
        // rebuilds the menu with the latest state.
        mSave.setEnabled(mIsSaveButtonEnabled);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuItemBtn) {
            if(mProductId != null) {
                // Ends editing and hides the keyboard before the presenter saves the name; the
                // click is consumed even when there is no product id.
                mEdProductName.clearFocus();
                hideKeyboard();
                mProductSettingsFrgPresenter.updateDeviceName(mEdProductName.getText().toString(), mProductId);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void enableSaveButton(Boolean saveButtonEnabled) {
        mIsSaveButtonEnabled = saveButtonEnabled;
        // The item is not toggled directly; invalidating the menu makes onCreateOptionsMenu run
        // again and read the flag just stored.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void goToHomeView(){
        (( BaseView ) getActivity()).openActivity(HomeView.class, null, true );
    }

    @Override
    public void showRemoveConfirmationDialog() {
        // Logs an analytics event each time the confirmation dialog is shown.
        com.ellalin.common.utils.Utils.logEvents("popoverRemoveDeviceConfirmation");
        RemoveProductDialog removeDeviceDialog = new RemoveProductDialog(getContext());
        // Only the positive button removes the product, by the stored id, and closes the dialog.
        removeDeviceDialog.setOnPositiveBtnClickListener(v -> {
            mProductSettingsFrgPresenter.removeProduct(mProductId);
            removeDeviceDialog.dismiss();
        });
        removeDeviceDialog.show();
    }

    @Override
    public void hideConnectButton() {
        // Status codes 2 and 5 in setConnectionStatus make this label visible again.
        mTvChangeStatus.setVisibility(View.GONE);
    }


}
