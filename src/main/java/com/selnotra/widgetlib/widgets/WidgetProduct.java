/*
 * Shows a product card with an image, a power button, a battery indicator and an optional
 * sleep-stage label. setConnectedStatus fades the card and swaps the power icon. A tap on the
 * power button reports the last status that was set to the ProductClickListner, leaving any state
 * change to the caller. showBattery and showBatteryBelowBanner control the indicator's visibility
 * and its top-right position.
 */
package com.selnotra.widgetlib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotra.widgetlib.R;

public class WidgetProduct extends RelativeLayout implements View.OnClickListener {

    /**
     * Per card, so each WidgetProduct keeps its own power state. onClick reports whatever this card
     * last passed to setConnectedStatus.
     */
    private Boolean mDevicePowerStatus = true;
    private ImageView mPower;
    private ImageView mProductImage;
    private BatteryDisplay mBatteryView;
    private TextView mSleepText;
    /**
     * Alpha values for the product layout: 0.6 while disconnected, 1.0 from RESET_COLOR while
     * connected.
     */
    private static float TRANS_COLOR = 0.6f;
    private static float RESET_COLOR = 1.0f;
    private ProductClickListner mproductClickListner;
    private RelativeLayout mProductLayout;
    private RelativeLayout mSleepLayout;

    public WidgetProduct(Context context) {
        super(context);
        init(context);
    }

    public WidgetProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetProduct(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates widget_product into this view. Only the power image gets this click listener, so
     * taps on other children are not delivered to onClick.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_product, this, true);
        mProductLayout = (RelativeLayout) view.findViewById(R.id.productlayout);
        mSleepLayout = (RelativeLayout) view.findViewById(R.id.sleeper_layout);
        mSleepText = (TextView) view.findViewById(R.id.sleeper_text);
        mPower = (ImageView) view.findViewById(R.id.img_power);
        mProductImage = (ImageView) view.findViewById(R.id.img_product);
        mBatteryView = (BatteryDisplay) view.findViewById(R.id.battery_level_indicator);
        mPower.setOnClickListener(this);
    }

    public void showBattery(boolean showBattery) {
        mBatteryView.setVisibility(showBattery ? View.VISIBLE : View.GONE);
    }

    public void showBatteryBelowBanner(boolean showBatteryBelowBanner) {
        // A fresh LayoutParams replaces whatever the layout file gave the battery view, so only
        // the rules set below apply. Both branches pin it to the top right and differ only in the
        // top margin.
        RelativeLayout.LayoutParams batteryLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (showBatteryBelowBanner) {
            // The int cast truncates pixel values. At density 2.0, 70dp gives a 140px top margin
            // and 16dp gives a 32px right margin.
            int heightInDp = 70;
            int rightMarginInDp = 16;
            int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, getResources().getDisplayMetrics());
            int rightMarginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMarginInDp, getResources().getDisplayMetrics());
            batteryLayoutParams.setMargins(0, heightInPixels, rightMarginInPixels, 0);
            batteryLayoutParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            batteryLayoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mBatteryView.setLayoutParams(batteryLayoutParams);
        } else {
            // Default position is 16dp from both the top and the right edge, for example 48px each
            // at density 3.0.
            int marginInDp = 16;
            int marginInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, getResources().getDisplayMetrics());
            batteryLayoutParams.setMargins(0, marginInPixels, marginInPixels, 0);
            batteryLayoutParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            batteryLayoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mBatteryView.setLayoutParams(batteryLayoutParams);
        }
    }

    public void showSleepStage(boolean showSleepStage) {
        mSleepLayout.setVisibility(showSleepStage ? View.VISIBLE : View.GONE);
        // Set text too.
        mSleepText.setVisibility(showSleepStage ? View.VISIBLE : View.GONE);
    }

    public void setSleepStage(String sleepStage) {
        mSleepText.setText(sleepStage);
    }

    public void setBatteryLevel(int level) {
        mBatteryView.setBatteryDisplay(level);
    }


    public void setProductImage(int productImage) {
        mProductImage.setImageResource(productImage);
    }


    /**
     * The if unboxes the field, so null throws NullPointerException after the field has already
     * been set to null.
     */
    public void setConnectedStatus(Boolean status) {
        mDevicePowerStatus = status;
        if (mDevicePowerStatus) {
            mProductLayout.setAlpha(RESET_COLOR);
            mPower.setImageResource(R.drawable.ic_powerbutton_on);
        } else {
            mProductLayout.setAlpha(TRANS_COLOR);
            mPower.setImageResource(R.drawable.ic_powerbutton_off);
        }
    }

    public interface ProductClickListner {
        void onPowerbuttonclick(Boolean value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The stored status is reported unchanged and not toggled here, so the card changes only
        // when the caller calls setConnectedStatus again.
        if (mproductClickListner != null && id == R.id.img_power) {
            mproductClickListner.onPowerbuttonclick(mDevicePowerStatus);
        }
    }

    public void setProductClickListner(ProductClickListner productClickListner) {
        mproductClickListner = productClickListner;
    }

}
