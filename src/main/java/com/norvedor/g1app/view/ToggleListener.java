package com.norvedor.g1app.view;

/**
 * Told by ViewSlipButton when the user turns the switch on or off; setCheck does not tell it.
 */
public interface ToggleListener {

	/**
	 * checked is the state after the user's change.
	 */
	public void onSwitchChanged(boolean checked);
}
