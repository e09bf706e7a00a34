/*
 * Low battery banner with a close icon whose taps are forwarded to an optional listener registered
 * by the host. All four constructors run initView, which inflates the layout into the view, sets a
 * fixed background and wires the icon. The click handler reads the listener field when the tap
 * happens. A listener registered after construction therefore still receives taps, and taps made
 * before any listener is registered do nothing.
 */
package com.wellevex.selnotra.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellevex.selnotra.R

class WidgetLowBatteryIndicatorBanner : RelativeLayout {

    private lateinit var mRootView: RelativeLayout
    private lateinit var mMsgTextView: TextView
    private lateinit var mCloseIcon: ImageView
    /**
     * Stays null until setCloseBannerClickListener is called; only one listener is kept, and a
     * later call replaces the earlier one.
     */
    private var mBatteryIndicatorBannerListener: BatteryIndicatorBannerListener? = null

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the parent attaches the layout and returns the banner, so
        // mRootView is this view itself.
        mRootView = inflater.inflate(R.layout.widget_low_battery_indicator_banner, this) as RelativeLayout
        mRootView.setBackgroundColor(ContextCompat.getColor(context, R.color.update_banner_bg))
        mMsgTextView = mRootView.findViewById(R.id.lowBatteryMsg) as TextView
        mCloseIcon = mRootView.findViewById(R.id.closeIcon) as ImageView
        // The safe call makes a tap a no-op while no listener is set.
        mCloseIcon.setOnClickListener({ mBatteryIndicatorBannerListener?.onCloseBannerClicked() })
    }

    /**
     * Contract for the host; in the code here only the close icon's click triggers it.
     */
    interface BatteryIndicatorBannerListener {
        fun onCloseBannerClicked()
    }

    fun setCloseBannerClickListener(batteryBannerListener: BatteryIndicatorBannerListener) {
        mBatteryIndicatorBannerListener = batteryBannerListener
    }
}
