/*
 * Supplies the rows of a ListView of car items grouped by first sort letter. Each row shows a
 * letter header only on the first item of its group, plus a car name and logo. Names and logos
 * come from car type data loaded once in the constructor through SharePreferUtil, and are read at
 * the same position as the item list, so the two lists must stay aligned.
 */
package com.norvedor.g1app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAllCarType;
import com.norvedor.g1app.widget.CarItem;

import java.util.List;
import java.util.Map;

public class CarListAdapter extends BaseAdapter implements SectionIndexer {
	ListView listView;
	private Context context;
	/**
	 * Drives the row count and section letters, while carData supplies each row's name and logo at
	 * the same index.
	 */
	private List<CarItem> items = null;
	private DataAllCarType carData;

	public CarListAdapter(Context mContext, List<CarItem> list, ListView listView) {
		context = mContext;
		items = list;
		this.listView = listView;
		carData = SharePreferUtil.loadCarType(context);

	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 根据首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so a header goes on the first match: with sort letters A, A,
		// B, section 'B' returns 2, and a letter not present returns -1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters().toUpperCase();
			// Each item's sort letters must be non-empty, or charAt(0) throws.
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分区的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first letter's char code as an int, which getPositionForSection compares
		// against.
		return items.get(position).getSortLetters().charAt(0);
	}

	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarViewHolder holder;
		final CarItem mContent = items.get(position);
		// Inflates and looks up the child views only for a new row, and recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new CarViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.image=(CustomView)convertView.findViewById(R.id.iv_car_image);
			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}

		//分组显示部分
		int section = getSectionForPosition(position);
		// Shows the header only when this row is the first of its letter group, so for A, A, B
		// rows 0 and 2 show it and row 1 hides it.
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(mContent.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		// The car data list must hold at least getCount() map entries, or this index throws.
		String carName=(String)((Map)carData.getCarDataList().get(position)).get("carName");
		String logoUrl=(String)((Map)carData.getCarDataList().get(position)).get("logoUrl");
		holder.title.setText(carName);
		// Without a logo URL the image load is skipped.
		if (logoUrl != null) {
			BitmapCache.getInstance();
			BitmapCache.loadImageView(logoUrl, holder.image);
		}
		return convertView;
	}


}
