/*
 * Callback contract through which a gesture detector reports drag offsets, scale factors around a
 * focus point, and fling velocities from a start point.
 */
package com.norvedor.g1app.gesture;

public interface OnGestureListener {
    // 拖动
    void onDrag(float dx, float dy);
    // 缩放
    void onScale(float scaleFactor, float focusX, float focusY);
    // 滑翔
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
