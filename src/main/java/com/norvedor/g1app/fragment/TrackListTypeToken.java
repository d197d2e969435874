/*
 * Gives Gson the full List<CarInfoHolder> type, which Gson reads from this subclass's generic
 * superclass.
 */
package com.norvedor.g1app.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TrackListTypeToken extends TypeToken<List<CarInfoHolder>>
{
    final FrgCarState state;

    TrackListTypeToken(FrgCarState frgState)
    {
        this.state = frgState;
    }
}
