/*
 * Advances track playback one step. While advancePlay returns true, it posts the fragment's
 * playRunnable again after sampleInterval milliseconds; false ends the chain.
 */
package com.norvedor.g1app.fragment;

class CarStateRefreshTask implements Runnable
{
    final FrgCarState state;

    CarStateRefreshTask(FrgCarState pos_instance)
    {
        this.state = pos_instance;
    }

    public void run()
    {
        if (state == null)
            return;
        if (state.advancePlay() == true)
        {
            state.handler.postDelayed(state.playRunnable, state.sampleInterval);
        }

    }
}
