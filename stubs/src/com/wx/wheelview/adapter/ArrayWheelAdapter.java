// Stand-in for WheelView (com.wx.wheelview.adapter.ArrayWheelAdapter): a ListView adapter showing
// each item's toString() in a fixed-height, centred row; WheelView colours and sizes the rows.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private static final int ITEM_HEIGHT_DP = 40;
    private final Context mContext;
    private final int mItemHeight;
    private List<T> mList;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
        mItemHeight = Math.round(ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        textView.setText(String.valueOf(mList.get(position)));
        return textView;
    }
}
