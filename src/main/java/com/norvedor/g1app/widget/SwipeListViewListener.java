/*
 * Declares the events a swipeable list reports to its owner: items starting to open or close,
 * opening, closing and moving, dismissals, taps on front or back views, reaching the first or last
 * item, and choice-mode start, change and end.
 */
package com.norvedor.g1app.widget;

public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);
    
    void onDismiss(int[] reverseSortedPositions);
    
    void onClickFrontView(int position);
    

    void onClickBackView(int position);
    
    void onFirstListItem();
    
    void onLastListItem();
    
    int onChangeSwipeMode(int position);

    void onChoiceStarted();

    void onChoiceEnded();

    void onChoiceChanged(int position, boolean selected);

}
