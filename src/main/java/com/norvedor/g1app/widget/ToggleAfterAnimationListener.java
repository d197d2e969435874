/*
 * Animation-end callback that refreshes the adapter and, when applyToggle is set, flips the
 * checked state at index and expands or collapses that item; it then reports to the host that the
 * animation finished.
 */
package com.norvedor.g1app.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Utility animation listener for updating the check status
 * after the animation has ended.
 */
class ToggleAfterAnimationListener extends AnimatorListenerAdapter {
	final ListController host;
	final boolean applyToggle;
	final int index;
	final boolean checked;

	ToggleAfterAnimationListener(ListController host, boolean applyToggle,
			int index, boolean checked) {
		this.host = host;
		this.applyToggle = applyToggle;
		this.index = index;
		this.checked = checked;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		host.adapterHelper.refresh();
		if (applyToggle) {
			// Flipping to true expands with the passed checked value and stores it in
			// pendingStates; flipping to false collapses using the value stored by the earlier
			// expand.
			boolean v = !host.checkedStates.get(index);
			host.checkedStates.set(index, v);
			if (v) {
				host.adapterHelper.expandItem(index, checked);
				host.pendingStates.set(index, checked);
			} else {
				host.adapterHelper.collapseItem(index,
						host.pendingStates.get(index));
			}
		}
		host.finishAnimation();
	}
}
