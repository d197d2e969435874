/*
 * Wraps the order list of the reply and offers list-like methods that act directly on that list.
 */
package com.norvedor.g1app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表 (queryOrder 返回的整个对象, 由 Gson 解析), 其 data 即订单列表
 */
public class DataPay {
    /**
     * Starts empty, so size() gives 0 before any data arrives.
     */
    private List<DataPayItem> data = new ArrayList<DataPayItem>();

    /**
     * Returns the list itself, so any change made through it changes this object.
     */
    public List<DataPayItem> getData() {
        return data;
    }

    public int size() {
        return data.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size()-1.
     */
    public DataPayItem get(int index) {
        return data.get(index);
    }

    public void clear() {
        data.clear();
    }

    public void add(DataPayItem item) {
        data.add(item);
    }

    public void addAll(List<DataPayItem> items) {
        data.addAll(items);
    }

    @Override
    public String toString() {
        return "DataPay{data=" + data + "}";
    }
}
