/*
 * On click, builds a location string for the blog at the stored position and passes it to
 * host.showLocationPopup together with the clicked view.
 */
package com.norvedor.g1app.adapter;

import android.view.View;

class BlogLocationClickListener implements View.OnClickListener
{
    final int position;
    final CommunityAdapter host;
    BlogLocationClickListener(CommunityAdapter host,int position)
    {
        super();
        this.host=host;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        String loc="";
        String province = host.blogs.get(position).getmProvince();
        String city = host.blogs.get(position).getmCity();
        String address = host.blogs.get(position).getmDetailAddress();
        // Null parts are skipped and the rest are joined with no separator: province "A", city
        // null and address "B" give "AB", and all null gives "".
        if(province != null)
        {
            loc += province;
        }
        if(city != null)
        {
            loc += city;
        }
        if(address != null)
        {
            loc += address;
        }
        host.showLocationPopup(loc, v,host.context);
    }
}
