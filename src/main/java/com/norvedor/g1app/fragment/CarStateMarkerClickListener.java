/*
 * Matches a tapped marker against the fragment's marker list. For a match, it shows that entry's
 * info and, when a geocoder exists, starts a reverse geocode of its position.
 */
package com.norvedor.g1app.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class CarStateMarkerClickListener implements BaiduMap.OnMarkerClickListener
{
    final FrgCarState state;

    CarStateMarkerClickListener(FrgCarState poscar_instance)
    {
        this.state = poscar_instance;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // A marker that is not in the list matches nothing, so no info is shown and no geocode
        // starts.
        for (int i = 0; i < state.markerInfoList.size(); i++)
        {
            if (state.markerInfoList.get(i).getMarker() == marker)
            {
                state.showMarkerInfo(state.markerInfoList.get(i));
                if (state.geoCoder != null)
                {
                    state.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(state.markerInfoList.get(i).getLatLng()));
                }
            }
        }
        // Returns true for every marker, including unlisted ones, so the click always counts as
        // handled.
        return true;
    }
}
