package com.norvedor.g1app.func;

import org.json.JSONException;

/**
 * Receives NetworkRequest outcomes: the success JSON, the error JSON, or a network failure text.
 */
public interface ResultCallback {
	public void onSuccess( String result)throws JSONException;
	public void onError( String error)throws JSONException;
	public void onNetworkError( String error);
}
