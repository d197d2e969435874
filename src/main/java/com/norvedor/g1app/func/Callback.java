package com.norvedor.g1app.func;

/**
 * A plain callback without arguments, e.g. the screen hiding its comment bar when the list is
 * touched.
 */
public interface Callback {
	/**
	 * Takes no arguments, so the receiver must hold any state it needs.
	 */
	public void call();
}
