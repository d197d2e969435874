/*
 * Callback for a click on an album car item, receiving its position.
 */
package com.norvedor.g1app.func;

/**
 * 相册车型点击回调
 *
 */
public interface IAlbumCar {
	public void onClick(int pos);
}
