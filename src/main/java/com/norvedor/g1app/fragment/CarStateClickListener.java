/*
 * Opens the car-state fragment's track dialog whenever the view this listener is attached to is
 * clicked.
 */
package com.norvedor.g1app.fragment;

import android.view.View;

class CarStateClickListener implements View.OnClickListener
{
    final FrgCarState state;

    CarStateClickListener(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public void onClick(View view)
    {
        state.showTrackDialog();
    }
}
