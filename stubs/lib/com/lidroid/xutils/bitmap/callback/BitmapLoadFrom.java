/*
 * Replacement for com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (xUtils 2, not served by any
 * registry): where a displayed bitmap came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
