/*
 * Text view that measures itself as a square by passing its width spec as the height spec too.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Its constructors only forward to AppCompatTextView, so XML attributes and styles apply as usual;
 * only measurement changes.
 */
public class SqrTextView extends AppCompatTextView {
    public SqrTextView(Context context) {
        super(context);
    }

    public SqrTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SqrTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width spec so the view stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
