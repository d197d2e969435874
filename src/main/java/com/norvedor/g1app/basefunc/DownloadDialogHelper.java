package com.norvedor.g1app.basefunc;

import com.norvedor.g1app.activity.ActAlbumCar;

/**
 * Companion of ActAlbumCar's download dialog, created together with the dialog. The activity
 * drives the dialog itself, so this only keeps a reference to it.
 */
public class DownloadDialogHelper {
	private final ActAlbumCar albumCar;

	public DownloadDialogHelper(ActAlbumCar albumCar) {
		this.albumCar = albumCar;
	}
}
