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
     * Returns -1 when o1 is not earlier than o2 and 0 otherwise, so equal times give -1 both ways
     * and never 1.
     */
    public int compareOrderTime(DataPayItem o1,DataPayItem o2){
        //按照订单时间排序
        if (o1.getOrder_time().getTime() < o2.getOrder_time()
                .getTime()) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Every element must be a DataPayItem or the cast throws.
        return compareOrderTime((DataPayItem) lhs,(DataPayItem) rhs);
    }
}
