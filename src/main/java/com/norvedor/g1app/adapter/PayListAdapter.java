/*
 * Shows payment records in a list with two row kinds, chosen by each item's type: 0 is a section
 * header titled by pay status, and 1 is an order row. Meal descriptions come from a JSON list read
 * once from shared preferences in the constructor and are looked up by meals id for the product
 * text. Order rows show time, amount and device IMEI, plus either a pay button or a status label
 * derived from pay status and expiry time.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataMeals;
import com.norvedor.g1app.data.DataPayItem;
import com.norvedor.g1app.data.DataTime;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private List<DataPayItem> payItems;
    private Gson gson = new Gson();
    private int defaultIndex = 0;
    private ArrayList<DataMeals> meals;
  
    public PayListAdapter(Context context) {
        this.context = context;
        String mealsString = SharePreferUtil.getString2(this.context, "shareprefer_main", "meals");
        if (!TextUtils.isEmpty(mealsString)) {
            // Meals are loaded only here, so later preference changes show only in a new adapter;
            // an empty or missing string leaves meals null, and every description comes back
            // empty.
            meals = gson.fromJson(mealsString, (new MealsTypeToken(this)).getType());
        }
    }

    private void bindTime(PayViewHolder holder, DataTime time) {
        // Each part is set only when the formatter yields non-empty text, so an empty result
        // leaves a recycled view's previous text in place.
        if (!TextUtils.isEmpty(AppUtils.formatDate(time.getTime())))
            holder.yearText.setText(AppUtils.formatDate(time.getTime()));
        if (!TextUtils.isEmpty(AppUtils.formatTime(time.getTime())))
            holder.timeText.setText(AppUtils.formatTime(time.getTime()));
    }

    public DataPayItem getPayItem(int position) {
        return payItems.get(position);
    }

    /**
     * Linear scan by meals id; an unknown id or a missing meal list both give an empty string.
     */
    public String getMealDesc(String mealsId) {
        if (meals != null) {
            for (int i = 0; i < meals.size(); i++) {
                if (meals.get(i).getMeals_id().equals(mealsId)) {
                    return meals.get(i).getMeals_desc();
                }
            }
        } else {
            return "";
        }
        return "";
    }

    public void setPayItems(List<DataPayItem> items) {
        // A null list is ignored and keeps the current items.
        if (items != null) {
            payItems = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return payItems == null ? 0 : payItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so it must be 0 or 1 to stay within
        // getViewTypeCount.
        return getPayItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        PayHeaderViewHolder header = null;
        PayViewHolder holder = null;
        LogUtil.information(tag, "" + getPayItem(position).toString());
        // Header row: the title uses pay_wait for status "0" and pay_record for any other status.
        if (type == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_paylist_head, null);
                header = new PayHeaderViewHolder(convertView);

            } else {
                header = (PayHeaderViewHolder) convertView.getTag();
            }

            header.titleText.setText("0".equals(getPayItem(position).getPay_status()) ? context.getString(R.string.pay_wait) : context.getString(R.string.pay_record));

        } else if (type == 1) {

            if (convertView == null) {
                holder = new PayViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_layout, null);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_paylist_item_time);
                holder.yearText = (TextView) convertView.findViewById(R.id.tv_paylist_item_year);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_paylist_item_money);
                holder.productText = (TextView) convertView.findViewById(R.id.tv_paylist_item_product);
                holder.closeText = (TextView) convertView.findViewById(R.id.tv_pay_close);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tv_paylist_item_phone);
                holder.sureButton = (Button) convertView.findViewById(R.id.btn_pay_sure);
                convertView.setTag(holder);

            } else {
                holder = (PayViewHolder) convertView.getTag();
            }

            // The row position is stored on the pay button so that its click handling can read
            // back which item was tapped.
            holder.sureButton.setTag(position);

            // Status "1" marks a paid order: no pay button, a fixed paid label, and the order time
            // filled through bindTime, with blanks when the time is absent.
            if ("1".equals(getPayItem(position).getPay_status())) {

                holder.sureButton.setVisibility(View.GONE);
                // A failure while formatting is logged, and the row's time text stays as it was.
                try {
                    DataTime time = getPayItem(position).getOrder_time();
                    if (time != null)
                        bindTime(holder, time);
                    else {
                        holder.timeText.setText("");
                        holder.yearText.setText("");
                    }
                } catch (Exception e) {
                    LogUtil.error2(tag, "getView:BODY" + e.toString());
                }
                holder.closeText.setVisibility(View.VISIBLE);
                holder.closeText.setText("已支付");


            } else {

                DataTime expire = getPayItem(position).getExpire_time();
                // An unpaid order whose expiry time has passed shows a closed label instead of the
                // button; no expiry time, or a future one, keeps the button. Example: expiry at
                // 1000 ms with the clock at 2000 ms gives the closed label.
                if (expire != null &&
                        expire.getTime() < System.currentTimeMillis()) {
                    holder.sureButton.setVisibility(View.GONE);
                    holder.closeText.setVisibility(View.VISIBLE);
                    holder.closeText.setText("交易关闭");


                } else {

                    holder.sureButton.setVisibility(View.VISIBLE);
                    holder.closeText.setVisibility(View.GONE);
                }
                // Unlike the paid path, a missing order time leaves the recycled time texts
                // untouched, and formatted values are set even when empty.
                DataTime time = getPayItem(position).getOrder_time();
                if (time != null) {
                    holder.yearText.setText(AppUtils.formatDate(time.getTime()));
                    holder.timeText.setText(AppUtils.formatTime(time.getTime()));
                }
            }
            holder.moneyText.setText(context.getString(R.string.pay_sale) + " " + getPayItem(position).getTotal_amount());


            // A fixed prefix plus the meal description, so an unknown meal id shows the prefix
            // alone.
            holder.productText.setText("充值" + getMealDesc(getPayItem(position).getMeals_id()));

            holder.phoneText.setText(getPayItem(position).getImei());

        }
        return convertView;
    }
}
