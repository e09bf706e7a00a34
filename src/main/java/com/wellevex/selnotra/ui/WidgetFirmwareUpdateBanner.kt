/*
 * Firmware update banner that inflates its own layout into itself and then switches between a
 * mandatory and an optional look. Each of the four constructors runs initView, which fills both
 * lateinit fields, so setIsMandatory can only be called once construction has finished. One
 * setIsMandatory call sets the background color and the message text together, so both follow the
 * flag passed most recently.
 */
package com.wellevex.selnotra.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellevex.selnotra.R

class WidgetFirmwareUpdateBanner : RelativeLayout {

    private lateinit var mRootView: RelativeLayout
    private lateinit var mMsgTextView: TextView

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
        // With a null context the safe call yields null, and the cast to the non-null
        // LayoutInflater then throws, so a null context fails here.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the parent attaches the inflated layout to the banner, and inflate then
        // returns that parent, so mRootView is the banner itself.
        mRootView = inflater.inflate(R.layout.widget_firmware_update_banner, this) as RelativeLayout
        mMsgTextView = mRootView.findViewById(R.id.firmwareMsg) as TextView
    }

    /**
     * Determine whether firmware is required or not. Will handle the state of the view accordingly.
     * @param isMandatory Set to true to apply the red background representing a mandatory update.
     */
    fun setIsMandatory(isMandatory: Boolean) {
        // Example: true gives the red background with the required text, and false gives
        // update_banner_bg with the available text.
        mRootView.setBackgroundColor(ContextCompat.getColor(context, if (isMandatory) R.color.red else R.color.update_banner_bg))
        mMsgTextView.text = context.getString(if (isMandatory) R.string.firmware_status_banner_required else R.string.firmware_status_banner_available)
    }
}
