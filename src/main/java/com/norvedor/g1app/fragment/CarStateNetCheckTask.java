/*
 * Starts the Netty service with the fragment's activity. It skips the start when the fragment has
 * no activity, such as after it is detached.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.basefunc.netty.NettyManager;

class CarStateNetCheckTask implements Runnable
{
    final FrgCarState state;

    CarStateNetCheckTask(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    public void run()
    {
        if (state.getActivity() == null)
            return;
        NettyManager.startNettyService(state.getActivity());
    }
}
