/*
 * Holds the title text of a pay-list section header and attaches itself as the view's tag when
 * created.
 */
package com.norvedor.g1app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

final class PayHeaderViewHolder {
    TextView titleText;


    public PayHeaderViewHolder(View view){
        titleText = (TextView) view.findViewById(R.id.tv_paylist_item_payed_descirbe);
        view.setTag(this);
    }
}
