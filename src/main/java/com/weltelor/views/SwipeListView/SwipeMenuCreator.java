package com.weltelor.views.SwipeListView;

/**
 * Adds the buttons to the menu of a row; called for every row shown.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
