/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served here: fills the menu of
 * a row; SwipeMenuListView calls it for every row it shows.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
