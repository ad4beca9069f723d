// Stand-in for WheelView (com.wx.wheelview.widget.WheelView): a picker handed on to a ListView that
// shows wheelSize rows, snaps the nearest row into the middle when scrolling stops, styles the
// middle row as selected and reports the selected position (also after new data is set).
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {
    /**
     * Only Holo is defined here, unlike the WheelView library, whose Skin also offers Common and
     * None.
     */
    public enum Skin {
        Holo
    }

    /**
     * The library's style has more fields than these five, such as backgroundColor and
     * selectedTextZoom, so no other style setting reaches this stub.
     */
    public static class WheelViewStyle {
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF000000;
        /** In sp. */
        public int textSize = 16;
        public int selectedTextSize = 16;
        public int holoBorderColor = 0xFF83CDE6;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter mAdapter;
    private List<Object> mData = new ArrayList<>();
    private int mWheelSize = 3;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mCurrentPosition;
    private boolean mPendingAlign;
    private OnWheelItemSelectedListener mListener;
    private final Paint mBorderPaint = new Paint();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDispatchSelected = this::dispatchSelected;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setClipToPadding(false);
        mBorderPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToCenter();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                styleRows(centeredPosition());
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        adapter.setData(mData);
        setAdapter(adapter);
        applyPadding();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        styleRows(mCurrentPosition);
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        applyPadding();
        requestLayout();
    }

    public void setWheelData(List list) {
        // A copy: the caller refills its own list before handing it in again.
        mData = new ArrayList<Object>(list);
        mAdapter.setData(mData);
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mData.size() - 1));
        mPendingAlign = true;
        requestLayout();
        // The item under the selection changed with the data, so it is reported again.
        mHandler.removeCallbacks(mDispatchSelected);
        mHandler.post(mDispatchSelected);
    }

    /** Replaces the data and moves the selection back to the first item. */
    public void resetDataFromTop(List list) {
        mCurrentPosition = 0;
        setWheelData(list);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    private int itemHeight() {
        return mAdapter.getItemHeight();
    }

    private void applyPadding() {
        int pad = itemHeight() * (mWheelSize / 2);
        setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight() * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildren() {
        if (mPendingAlign) {
            // Done here, once the padding is measured: offset 0 from the top padding is the middle row.
            mPendingAlign = false;
            setSelectionFromTop(mCurrentPosition, 0);
        }
        super.layoutChildren();
        styleRows(mCurrentPosition);
    }

    /** The data position of the row crossing the middle of the wheel. */
    private int centeredPosition() {
        int center = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() <= center && center < child.getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return mCurrentPosition;
    }

    private void snapToCenter() {
        if (mData.isEmpty()) {
            return;
        }
        int position = Math.max(0, Math.min(centeredPosition(), mData.size() - 1));
        setSelectionFromTop(position, 0);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            styleRows(position);
            mHandler.removeCallbacks(mDispatchSelected);
            mHandler.post(mDispatchSelected);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchSelected() {
        if (mListener != null && mCurrentPosition < mData.size()) {
            mListener.onItemSelected(mCurrentPosition, mData.get(mCurrentPosition));
        }
    }

    private void styleRows(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean isSelected = getFirstVisiblePosition() + i == selected;
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(isSelected ? mStyle.selectedTextColor : mStyle.textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? mStyle.selectedTextSize : mStyle.textSize);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo) {
            // Two lines framing the middle row.
            mBorderPaint.setColor(mStyle.holoBorderColor);
            float top = getPaddingTop();
            float bottom = top + itemHeight();
            canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mBorderPaint);
        }
    }
}
