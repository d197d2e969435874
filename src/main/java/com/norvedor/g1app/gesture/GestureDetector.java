/*
 * Contract for a touch-event consumer that reports gestures to one listener and says whether a
 * scale gesture is underway.
 */
package com.norvedor.g1app.gesture;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    void setOnGestureListener(OnGestureListener onGestureListener);

    boolean isScaling();
}
