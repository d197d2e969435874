/*
 * Holds a mutable index and count pair alongside the album activity given at construction; both
 * ints start at zero.
 */
package com.norvedor.g1app.activity;

public class AlbumScrollState {
    final ActAlbumXList albumList;

    public AlbumScrollState(ActAlbumXList albumList) {
        this.albumList = albumList;
    }

    private int index;
    private int count;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
