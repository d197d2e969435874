/*
 * Feeds a ListView with payment records from a list of DataPayList. Each row's child views are
 * cached in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. On each bind,
 * the record's type (compared with DataCommon.PayState) and the index set through setPositon
 * decide which describing blocks and the pay button are visible. setList swaps in an empty list
 * for null, so getCount is then 0 rather than failing.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataPayList;

import java.util.ArrayList;

public class WarnDetailAdapter extends BaseAdapter {
	/**
	 * Rows are read straight from this list, and getList hands out the same instance, so changes
	 * made through it appear on the next redraw.
	 */
	private ArrayList<DataPayList> list;
	/**
	 * Boundary index that getView compares each row against; starts at 0.
	 */
	private int mPosition = 0;
	private Context mContext;

	public WarnDetailAdapter(ArrayList<DataPayList> pList, Context pContext) {
		setList(pList);
		this.mContext = pContext;
	}
	public ArrayList<DataPayList> getList() {
		return list;
	}

	public void setList(ArrayList<DataPayList> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<DataPayList>();
		}
	}
	
	/**
	 * Only stores the index. Rows already on screen keep their old visibility until the list binds
	 * them again, for example after notifyDataSetChanged.
	 */
	public void setPositon(int pPosition){
		mPosition = pPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every visibility is set in both branches because a recycled row still carries the settings
	 * of the record it last showed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_layout, null);
			viewHolder.item_time = (TextView) convertView.findViewById(R.id.tv_paylist_item_time);
			viewHolder.item_year = (TextView) convertView.findViewById(R.id.tv_paylist_item_year);
			viewHolder.item_money = (TextView) convertView.findViewById(R.id.tv_paylist_item_money);
			viewHolder.item_product = (TextView) convertView.findViewById(R.id.tv_paylist_item_product);
			viewHolder.item_phone = (TextView) convertView.findViewById(R.id.tv_paylist_item_phone);
			viewHolder.item_unpayed = convertView.findViewById(R.id.llyt_paylist_item_unpayed_descirbe);
			viewHolder.item_payed = convertView.findViewById(R.id.flyt_paylist_item_payed_descirbe);
			viewHolder.PayBtn = (Button) convertView.findViewById(R.id.btn_pay_sure);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).getmType() == DataCommon.PayState.UNPAYED.ordinal()) {
			// Unpaid rows 1 to mPosition-1 hide the description, while row 0 and rows from
			// mPosition on show it. With mPosition 3, rows 1 and 2 hide it and rows 0, 3 and 4
			// show it; with mPosition 0 or 1, no unpaid row hides it.
			if (position != 0 && position < mPosition) {
				viewHolder.item_unpayed.setVisibility(View.GONE);
			} else {
				viewHolder.item_unpayed.setVisibility(View.VISIBLE);
			}
			viewHolder.item_payed.setVisibility(View.GONE);
			viewHolder.PayBtn.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_unpayed.setVisibility(View.GONE);
			// Only the row at mPosition shows the payed notice; every other paid row hides it.
			if(position == mPosition){
				viewHolder.item_payed.setVisibility(View.VISIBLE);
			}else{
				viewHolder.item_payed.setVisibility(View.GONE); 
			}
			viewHolder.PayBtn.setVisibility(View.GONE);
		}
		viewHolder.item_time.setText(list.get(position).getmTime());
		viewHolder.item_money.setText(list.get(position).getmMoney());
		viewHolder.item_year.setText(list.get(position).getmYear());
		// The product text is shown after a fixed prefix.
		viewHolder.item_product.setText("充值" + list.get(position).getmProduct());
		viewHolder.item_phone.setText(list.get(position).getmPhone());
		return convertView;
	}

	static final class ViewHolder {
		TextView item_time;
		TextView item_year;
		TextView item_money;
		TextView item_product;
		TextView item_phone;
		View item_unpayed;
		View item_payed;
		Button PayBtn;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
}
