/*
 * Forwards a click to the ListController with a fixed row and the clicked view's id minus one, so
 * a view with id 5 reports 4.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final ListController owner;
    final int position;

	ViewClickListener(ListController controller,int row) {
         owner = controller;
         position = row;
    }

   @Override
   public void onClick(View view) {
	   owner.onChildViewClick(position,view.getId()-1);

  }
}
