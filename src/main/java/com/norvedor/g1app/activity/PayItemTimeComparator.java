package com.norvedor.g1app.activity;

import com.norvedor.g1app.data.DataPayItem;

import java.util.Comparator;

/**
 * @desc : 支付列表排序对象
 */
class PayItemTimeComparator implements Comparator{

    final ActPayList list;

    PayItemTimeComparator(ActPayList list){
        this.list = list;
    }

    /**
     * Orders by order time with later times first; equal times give 0.
     */
    public int compareOrderTime(DataPayItem o1,DataPayItem o2){
        //按照订单时间排序
        return Long.compare(o2.getOrder_time().getTime(), o1.getOrder_time()
                .getTime());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Every element must be a DataPayItem or the cast throws.
        return compareOrderTime((DataPayItem) lhs,(DataPayItem) rhs);
    }
}
