/*
 * Receives the newly touched SideBar letter, once for each change of slot.
 */
package com.norvedor.g1app.widget;

/**
 * SideBar 上触摸的字母变化时回调
 */
public interface LetterChangeListener {
    void onLetterSelected(String letter);
}
