/*
 * Fills one dashboard product card from a HomeDevice and keeps its connection display in step with
 * the device model. The init block looks up the card's views once per holder. bind then resets the
 * card, picks a numeric connection code from the model and a presenter flag, and attaches click
 * handlers that read mHomeDevice when tapped. setConnectionState turns codes 0, 1, 2, 4 and 5 into
 * a dot colour, a status text and view visibility, and stores the code in
 * currentConnectivityState. Subclasses use the protected helpers to set the preset text, the sleep
 * stage text and the power switch, and the switch helper depends on that stored code.
 */
package com.wellevex.selnotra.viewholders

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.selnotra.widgetlib.widgets.WidgetPresetButton
import com.norbeza.api.constants.FPBLEPeripheralConstants.PERIPHERAL_CONN_STATUS
import com.norbeza.api.models.FPModel
import com.norbeza.brivono.api.constants.FPBLEConstants
import com.wellevex.selnotra.R
import com.wellevex.selnotra.adapters.HomeProductAdapter
import com.wellevex.selnotra.pojos.HomeDevice
import com.wellevex.selnotra.ui.presenter.HomeFragmentPresenterImpl
import com.ellalin.common.pojos.events.PairDeviceEvent
import com.ellalin.common.utils.Utils

import org.greenrobot.eventbus.EventBus

open class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind. Because holders are recycled, the click handlers act on whichever device was
     * bound last.
     */
    var mHomeDevice: HomeDevice? = null
    /**
     * Holds the last code passed to setConnectionState: 0 disconnected, 1 in use, 2 connected, 4
     * connecting, 5 not connected with a connect offer.
     */
    var currentConnectivityState: Int = 0
    var selectedPreset: Int = 0
    /**
     * Read by the expand handler, which shows the preset button only when this is above zero.
     */
    var presetCount: Int = 0
    /**
     * Decides whether setPresetPlayingTxt shows a preset or custom label, or the "none" label.
     */
    var areControlsPlaying = false
    /**
     * When a sleep stage is playing and presetval is not positive, this keeps the custom label
     * from replacing the sleep stage text.
     */
    var isSleepStagePlaying = false

    var mItemView: View
    val mExpandableImg: ImageView
    val mCollapsableImg: ImageView
    val mPresetsLayout: RelativeLayout
    val mExpandableLayout: RelativeLayout
    val mSelectPreset: WidgetPresetButton
    val productName: TextView
    val connectivityMsg: TextView
    val connectText: TextView
    val mProductOutOfRangeTxt: TextView
    val productImage: ImageView
    val connectivityImage: ImageView
    val globalPowerSwitch: Switch
    val mConnectingLayout: LinearLayout
    val mPlayingPreset: TextView
    val mFirmwareUpdateText: TextView

    /**
     * The casts throw if the card layout lacks a view with one of these ids or uses a different
     * view type.
     */
    init {
        mItemView = itemView
        mExpandableImg = itemView.findViewById(R.id.dashboard_expand_img) as ImageView
        mCollapsableImg = itemView.findViewById(R.id.dashboard_card_expand_img) as ImageView
        mPresetsLayout = itemView.findViewById(R.id.dashboard_playing_preset_layout) as RelativeLayout
        mExpandableLayout = itemView.findViewById(R.id.expandable_layout) as RelativeLayout
        mSelectPreset = itemView.findViewById(R.id.select_preset) as WidgetPresetButton
        productName = itemView.findViewById(R.id.productName) as TextView
        connectivityMsg = itemView.findViewById(R.id.productMsg) as TextView
        connectText = itemView.findViewById(R.id.connect_pair) as TextView
        mProductOutOfRangeTxt = itemView.findViewById(R.id.product_outof_range) as TextView
        productImage = itemView.findViewById(R.id.productImage) as ImageView
        connectivityImage = itemView.findViewById(R.id.connectivity_dot) as ImageView
        globalPowerSwitch = itemView.findViewById(R.id.dashboard_switch) as Switch
        mConnectingLayout = itemView.findViewById(R.id.dashboarConnectinglayout) as LinearLayout
        mPlayingPreset = itemView.findViewById(R.id.playing_preset_text) as TextView
        mFirmwareUpdateText = itemView.findViewById(R.id.firmware_update) as TextView
    }

    /**
     * The order matters. setproductCardUI must reset the card before handleConnectivityState runs,
     * because setConnectionState only turns views on and never hides them again.
     */
    open fun bind(homeDevice: HomeDevice, productClickListener: HomeProductAdapter.ProductClickListener) {
        mHomeDevice = homeDevice
        setproductCardUI(homeDevice)
        handleConnectivityState(homeDevice)
        handleClickListeners(productClickListener)
    }

    private fun setproductCardUI(homeDevice: HomeDevice) {
        mSelectPreset.setSelectedDeviceTitle(mHomeDevice?.deviceParent?.device?.name)
        // These calls undo switch and layout state left over from the card's previous device. Only
        // code 2 makes the switch clickable again.
        globalPowerSwitch.setClickable(false)
        globalPowerSwitch.setChecked(false)
        mPresetsLayout.visibility = View.GONE
        mConnectingLayout.visibility = View.GONE
        // The !! throws if the device has no device entry.
        productName.setText(homeDevice.deviceParent.device!!.name)


        // The update label appears only when an update is available and the model reports it is
        // connected. INVISIBLE keeps the label's layout space.
        if (mHomeDevice!!.deviceParent.isFirmwareUpdateAvailable) {
            val status: Boolean? = mHomeDevice?.fpModel?.isConnected
            if (status!!) {
                Utils.logEvents("dashboardOTAAvailableDetectedForDevice")
                mFirmwareUpdateText.visibility = View.VISIBLE
            } else {
                mFirmwareUpdateText.visibility = View.INVISIBLE
            }
        } else {
            mFirmwareUpdateText.visibility = View.INVISIBLE
        }
    }

    private fun handleClickListeners(productClickListener: HomeProductAdapter.ProductClickListener) {
        // Expanding hides the expand icon and shows the collapse icon, so only one of the two is
        // tappable at a time.
        mExpandableImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Utils.logEvents("dashboardProductCardExpandForDevice")
                mExpandableLayout.visibility = View.VISIBLE
                mCollapsableImg.visibility = View.VISIBLE
                mExpandableImg.visibility = View.GONE
                if (presetCount > 0) {
                    mSelectPreset.visibility = View.VISIBLE
                }
            }
        })

        mCollapsableImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Utils.logEvents("dashboardProductCardCollapsedForDevice")
                mExpandableLayout.visibility = View.GONE
                mCollapsableImg.visibility = View.GONE
                mExpandableImg.visibility = View.VISIBLE
                // Collapsing hides the preset button no matter what presetCount is.
                mSelectPreset.visibility = View.INVISIBLE
            }
        })

        connectText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The action depends on the label that handleConnectivityState last set. The
                // "connect" label starts a connection and switches to the "connecting" text, so a
                // second tap matches neither branch and does nothing. The "pair" label posts a
                // PairDeviceEvent instead.
                if (connectText.text == com.wellevex.selnotra.Utils.getString(R.string.device_settings_device_connect)) {
                    connectText.text = com.wellevex.selnotra.Utils.getString(R.string.dashbord_card_connecting)
                    mHomeDevice?.fpModel?.connect()
                    Utils.logEvents("dashboardProductCardConnectTapped")
                } else if (connectText.text == com.wellevex.selnotra.Utils.getString(R.string.dashboard_pair)) {
                    Utils.logEvents("dashboardPairTappedForDevice")
                    EventBus.getDefault().post(PairDeviceEvent(mHomeDevice?.deviceParent?.peripheralType))
                }
            }
        })

        mItemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping anywhere else on the card passes the peripheral type and device serial
                // to the adapter's listener.
                productClickListener.onProductClick(mHomeDevice?.deviceParent?.peripheralType, 1L, mHomeDevice?.deviceParent?.device?.serial)
            }
        })


    }

    /**
     * There are three paths. With a model, the code comes from its connection status. Without a
     * model and with the presenter flag set, the card shows disconnected or offers pairing.
     * Otherwise it shows connecting.
     */
    private fun handleConnectivityState(homeDevice: HomeDevice) {
        val model = homeDevice.fpModel

        if (model != null && model is FPModel) {
            connectText.visibility = View.GONE
            // This resets the label to "connect" so that a tap in state 5 starts a connection.
            connectText.text = com.wellevex.selnotra.Utils.getString(R.string.device_settings_device_connect)
            var peripheralConnectionState = model.peripheralConnStatus
            // While the presenter flag is false, a disconnected model is shown as connecting
            // instead of its real status.
            if (!HomeFragmentPresenterImpl.mShowActualDisconnectState && !model.isConnected) {
                peripheralConnectionState = PERIPHERAL_CONN_STATUS.CONNECTING
            }

            if (peripheralConnectionState != null) {
                // For example, NOT_CONNECTED with the flag set gives code 5, which shows the
                // connect label. CONNECTED gives code 2 and makes the switch clickable.
                when (peripheralConnectionState) {
                    PERIPHERAL_CONN_STATUS.CONNECTED -> setConnectionState(2)
                    PERIPHERAL_CONN_STATUS.NOT_CONNECTED_PERIPHERAL_ANOTHER_MASTER -> setConnectionState(1)
                    PERIPHERAL_CONN_STATUS.NOT_CONNECTED -> setConnectionState(5)
                    PERIPHERAL_CONN_STATUS.CONNECTING -> setConnectionState(4)
                    else -> setConnectionState(0)
                }
            } else {
                setConnectionState(0)
            }

            // For the SEAHORSE base type, the connect label is hidden even after code 5 showed it.
            // Disconnecting and not connected statuses are then shown as connected. Views made
            // visible by the first setConnectionState call stay visible.
            if (model.basePeripheralType.value == FPBLEConstants.CONNECT_PERIPHERAL_TYPE.SEAHORSE.value) {
                connectText.visibility = View.GONE
                if (model.peripheralConnStatus == PERIPHERAL_CONN_STATUS.CONNECTED_DISCONNECTING || model.peripheralConnStatus == PERIPHERAL_CONN_STATUS.NOT_CONNECTED_DISCONNECTING || model.peripheralConnStatus == PERIPHERAL_CONN_STATUS.NOT_CONNECTED) {
                    setConnectionState(2)
                }
            }

        } else if (HomeFragmentPresenterImpl.mShowActualDisconnectState) {
            connectText.visibility = View.GONE
            setConnectionState(0)
            // Only a device that can be paired again gets the "pair" label and the not paired
            // status. This replaces the disconnected status text that setConnectionState(0) just
            // set.
            if (homeDevice.isSamePeripheralAvailableToPair) {
                connectText.visibility = View.VISIBLE
                connectText.text = com.wellevex.selnotra.Utils.getString(R.string.dashboard_pair)
                connectivityMsg.text = com.wellevex.selnotra.Utils.getString(R.string.device_not_paired_status)
                mProductOutOfRangeTxt.visibility = View.INVISIBLE
            } else {
                mProductOutOfRangeTxt.visibility = View.VISIBLE
            }
        } else {
            // With no model and the flag false, the card shows connecting, matching the model
            // branch's handling of that flag.
            connectText.visibility = View.GONE
            setConnectionState(4)
        }
    }


    //Handle States
    private fun setConnectionState(connectionState: Int) {
        // Each code touches only some views and leaves the rest as set earlier. Any code not
        // listed here changes nothing, not even currentConnectivityState.
        when (connectionState) {
            0 //Disconnected
            -> {
                currentConnectivityState = 0
                mProductOutOfRangeTxt.visibility = View.VISIBLE
                connectivityMsg.text = com.wellevex.selnotra.Utils.getString(R.string.device_disconnected_status)
                connectivityImage.setImageResource(R.drawable.red_dot)
            }
            1 //InUse
            -> {
                currentConnectivityState = 1
                mPresetsLayout.visibility = View.VISIBLE
                mProductOutOfRangeTxt.visibility = View.GONE
                connectivityMsg.text = com.wellevex.selnotra.Utils.getString(R.string.device_in_use_status)
                connectivityImage.setImageResource(R.drawable.yellow_dot)
            }
            2 //Connected
            -> {
                currentConnectivityState = 2
                mProductOutOfRangeTxt.visibility = View.GONE
                mPresetsLayout.visibility = View.VISIBLE
                globalPowerSwitch.setClickable(true)
                connectivityMsg.text = com.wellevex.selnotra.Utils.getString(R.string.device_settings_connected)
                connectivityImage.setImageResource(R.drawable.green_dot)
            }
            4 //Connecting
            -> {
                currentConnectivityState = 4
                mConnectingLayout.visibility = View.VISIBLE
                mProductOutOfRangeTxt.visibility = View.GONE
                connectivityMsg.text = com.wellevex.selnotra.Utils.getString(R.string.device_disconnected_status)
                connectivityImage.setImageResource(R.drawable.yellow_dot)
            }
            5 //Not connected, offer to connect
            -> {
                currentConnectivityState = 5
                connectText.visibility = View.VISIBLE
                mProductOutOfRangeTxt.visibility = View.GONE
                connectivityMsg.text = com.wellevex.selnotra.Utils.getString(R.string.device_disconnected_status)
                connectivityImage.setImageResource(R.drawable.yellow_dot)
            }
        }
    }

    protected fun setPresetPlayingTxt(presetval: Int) {
        if (areControlsPlaying) {
            if (presetval > 0) {
                // The preset string has two placeholders. "1^" becomes a space and "2^" becomes
                // the number, so presetval 3 puts "3" where "2^" was.
                mPlayingPreset.text = com.wellevex.selnotra.Utils.getString(R.string.product_card_preset).replace("1^", " ", false).replace("2^",presetval.toString(),false)
            } else {
                // For presetval 0 or below with a sleep stage playing, the existing text is left
                // as it is.
                if (!isSleepStagePlaying)
                    mPlayingPreset.text = com.wellevex.selnotra.Utils.getString(R.string.device_card_custom)
            }
        } else {
            mPlayingPreset.text = com.wellevex.selnotra.Utils.getString(R.string.dashboard_none)
        }
    }

    protected fun setSleepStageTxt(sleepStage: String) {
        // Stage names not listed here leave the text unchanged.
        when (sleepStage) {
            "SOOTHER" -> {
                mPlayingPreset.text = com.wellevex.selnotra.Utils.getString(R.string.product_card_control_sleepStage_soothe)
            }
            "SLEEP" -> {
                mPlayingPreset.text = com.wellevex.selnotra.Utils.getString(R.string.product_card_control_sleepStage_sleep)
            }
            "CAPTIVATE" -> {
                mPlayingPreset.text = com.wellevex.selnotra.Utils.getString(R.string.product_card_control_sleepStage_settle)
            }
        }
    }

    protected fun setGlobalSwicthState(areControlsPlaying: Boolean) {
        // The parameter hides the field with the same name. The switch is checked only when
        // playing and the last code was 2 or 1. For example, playing while connecting (code 4)
        // leaves it unchecked.
        globalPowerSwitch.setChecked(areControlsPlaying && (currentConnectivityState == 2 || currentConnectivityState == 1))
    }
}
