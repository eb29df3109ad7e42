package com.ralvalor.ralvalor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding views in the tests as the user sees them. */
final class Views {

    /** All texts under the view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The first view under the given one that shows exactly this text, or null. */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the swipe menu's button with this title on the list's row at this position. */
    static void swipeMenu(android.widget.ListView list, int position, String title) {
        withText(list.getChildAt(position - list.getFirstVisiblePosition()), title).performClick();
    }
}
