/*
 * Opens the order detail for a tapped row of the pay list, unless the list data is null or the
 * tapped item is closed.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvedor.g1app.data.DataPayItem;

/**
 * @desc : 支付列表点击事件
 */
class PayItemClickListener implements AdapterView.OnItemClickListener{

    final ActPayList list;

    PayItemClickListener(ActPayList list){
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (list.payData!=null){
            DataPayItem itemData=list.payData.get(position);
            if (itemData!=null &&
                    position >= 0 && position < list.payData.size()) {
                // Closed items are ignored, and open ones pass the row position to
                // showOrderDetail, the same index used into payData.
                if(!itemData.isClosed()){
                    list.showOrderDetail(position);
                }
            }
        }
    }
}
