/*
 * Watches touches on the message list without consuming them. Each touch first invokes dataRequest
 * if it is set, then records the event's Y coordinate on down and on up; returning false lets the
 * list handle the touch.
 */
package com.norvedor.g1app.activity;

import android.view.MotionEvent;
import android.view.View;

class MsgListTouchListener implements View.OnTouchListener{
	
	final ActMsgList list;
	
	MsgListTouchListener(ActMsgList context){
		this.list = context;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(list.dataRequest != null){
			list.dataRequest.call();
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				list.lastTouchX = event.getY();
				break;

			case MotionEvent.ACTION_UP:
				list.lastTouchY = event.getY();
				break;

			default:
				break;
		}

		return false;
	}
	
}
