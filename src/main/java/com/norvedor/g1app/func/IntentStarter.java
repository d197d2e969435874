/*
 * Starts the stored activity with the stored intent when start is called.
 */
package com.norvedor.g1app.func;

import android.app.Activity;
import android.content.Intent;

public class IntentStarter {
	private Intent intent;
	private Activity activity;
	public void start() {
		activity.startActivity(intent);
	}

}
