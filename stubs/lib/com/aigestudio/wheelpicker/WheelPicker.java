/*
 * Stand-in for WheelPicker (com.aigestudio.wheelpicker), not served here: a view that shows its
 * data as a column of rows with the selected one in the middle. A vertical drag moves the
 * selection by whole rows and a tap selects the tapped row; both report to the
 * OnItemSelectedListener. setSelectedItemPosition moves the selection without reporting it.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The number of visible rows is fixed at five here, with no setter or XML attribute for it. There
 * is no cyclic or curved mode and no indicator. The library's WheelPicker offers all of these
 * through setters and attributes.
 */
public class WheelPicker extends View {
    /** Rows shown: the selected one and two on each side. */
    private static final int VISIBLE_ROWS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mTouchSlop;
    private List<?> mData = new ArrayList<>();
    private int mSelected;
    private OnItemSelectedListener mListener;
    private float mDownY;
    private float mDragOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.GRAY);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<>() : data;
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedItemPosition(int position) {
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelected;
    }

    private float rowHeight() {
        return mTextPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : mData) {
            widest = Math.max(widest, mTextPaint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + (int) rowHeight();
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mLinePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mLinePaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mSelected) * row + mDragOffset;
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            mTextPaint.setColor(i == mSelected && mDragOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float moved = event.getY() - mDownY;
                int rows;
                if (Math.abs(moved) < mTouchSlop) {
                    rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                    performClick();
                } else {
                    // On release the selection jumps by the dragged distance rounded to whole rows
                    // and stops there. The library's WheelPicker instead keeps scrolling with the
                    // fling's velocity and reports the row it settles on.
                    rows = -Math.round(moved / rowHeight());
                }
                mDragOffset = 0;
                select(mSelected + rows);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int position) {
        int target = Math.max(0, Math.min(position, mData.size() - 1));
        boolean changed = target != mSelected;
        mSelected = target;
        invalidate();
        if (changed && mListener != null) {
            mListener.onItemSelected(this, mData.get(target), target);
        }
    }
}
