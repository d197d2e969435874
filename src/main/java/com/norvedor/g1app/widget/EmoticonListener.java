/*
 * Callbacks from EmoticonView: the delete cell, or one tapped emoticon name.
 */
package com.norvedor.g1app.widget;

/**
 * 表情面板的回调: 删除键和选中一个表情
 */
public interface EmoticonListener {
    void onEmoticonDelete();

    void onEmoticonSelected(String name);
}
