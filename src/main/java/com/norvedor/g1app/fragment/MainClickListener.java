/*
 * Opens the publish flow on FrgActMain for any click on the view it is attached to.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

class MainClickListener implements View.OnClickListener
{
  final FrgActMain activity;

  MainClickListener(FrgActMain main)
  {
    this.activity = main;
  }

  public void onClick(View view)
  {
    this.activity.openPublish();
  }
}
