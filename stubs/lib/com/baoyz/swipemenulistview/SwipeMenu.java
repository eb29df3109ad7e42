/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served here: the items of one
 * row's menu, in the order they show from left to right, and the adapter's view type of that row.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final int mViewType;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
