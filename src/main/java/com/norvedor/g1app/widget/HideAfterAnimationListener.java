/*
 * Animation-end callback for list rows: when built with hideWhenDone it closes the host's expanded
 * item and reapplies the state of the target view at its position, then tells the host the
 * animation finished.
 */
package com.norvedor.g1app.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Utility animation listener for hiding the expanded view
 * at the end of an animation.
 */
class HideAfterAnimationListener extends AnimatorListenerAdapter {
	final ListController host;
	final boolean hideWhenDone;
	final View target;
	final int position;

	HideAfterAnimationListener(ListController host, boolean hideWhenDone,
			View target, int position) {
		this.host = host;
		this.hideWhenDone = hideWhenDone;
		this.target = target;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (hideWhenDone) {
			host.closeExpanded();
			host.applyState(target, position, true);
		}
		// Runs whether or not anything was hidden, so the host always learns that the animation
		// ended.
		host.finishAnimation();
	}
}
