/*
 * Builds one centred TextView per data item, reusing a passed TextView, and colours the row at the
 * selection index with the style's selected colour and every other row with its plain colour.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the wheel picker library's ArrayWheelAdapter (com.wx.wheelview, served by no
 * registry): one text row per item of the wheel's data, the selected row in the style's selected
 * colour.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> mData = new ArrayList<>();
    private WheelView.WheelViewStyle mStyle = new WheelView.WheelViewStyle();
    private int mSelection;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data, WheelView.WheelViewStyle style, int selection) {
        mData = data != null ? data : new ArrayList<T>();
        mStyle = style;
        mSelection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 16, 0, 16);
        row.setText(String.valueOf(getItem(position)));
        row.setTextColor(position == mSelection ? mStyle.selectedTextColor : mStyle.textColor);
        return row;
    }
}
