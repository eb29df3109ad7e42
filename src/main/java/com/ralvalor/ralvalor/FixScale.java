package com.ralvalor.ralvalor;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The layouts give sizes in px for a screen 1080 px wide. initial works out how much wider or
 * narrower this screen is, and changeAllViewSize rescales a view tree by that factor.
 */
public class FixScale {
    private static final float DESIGN_WIDTH = 1080f;
    private static float scale = 1f;

    /**
     * Example: on a 720 px wide screen the scale is 720 / 1080 = 0.667.
     */
    public static void initial(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        scale = dm.widthPixels / DESIGN_WIDTH;
    }

    public static float GetScale() {
        return scale;
    }

    /**
     * Scales the view and all its children: fixed widths and heights (match_parent and
     * wrap_content are left alone), margins, paddings and text sizes. Run it once per inflated
     * view, since a second run scales again.
     */
    public static void changeAllViewSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0)
                params.width = (int) (params.width * scale);
            if (params.height > 0)
                params.height = (int) (params.height * scale);

            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.setMargins((int) (margin.leftMargin * scale), (int) (margin.topMargin * scale),
                        (int) (margin.rightMargin * scale), (int) (margin.bottomMargin * scale));
            }
            view.setLayoutParams(params);
        }

        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                changeAllViewSize(group.getChildAt(i));
        }
    }
}
