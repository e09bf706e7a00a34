/*
 * Holds data, style and selection, handing all three to the adapter on each change; a tap selects
 * a row and reports it.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Stands in for the wheel picker library's WheelView (com.wx.wheelview, served by no registry): a
 * plain list of the wheel's data in which a tap selects an item. The first item is selected until
 * one is tapped.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter<T> mAdapter;
    private List<T> mData;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mSelection;
    private OnWheelItemSelectedListener<T> mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> select(position));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    public void setWheelData(List<T> data) {
        mData = data;
        mSelection = 0;
        refresh();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    /**
     * This stub ignores the skin, whereas the library restyles the wheel with it.
     */
    public void setSkin(Skin skin) {
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    public T getSelectionItem() {
        return mData != null && mSelection < mData.size() ? mData.get(mSelection) : null;
    }

    private void select(int position) {
        mSelection = position;
        refresh();
        if (mListener != null) {
            mListener.onItemSelected(position, mData.get(position));
        }
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.setData(mData, mStyle, mSelection);
        }
    }
}
