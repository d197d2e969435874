/*
 * Grid adapter for recorded videos with two modes. In normal mode a tap opens
 * NewVideoViewPlayingActivity with the whole list; in edit mode a tap toggles the item's
 * selection, capped at nine. Selections live in mSelectVideoUrl, keyed by list position with the
 * item's real file name as value. getView reads them by name to draw the check mark and overlay,
 * while the getters and onDeleteSuccess turn them into request data or list removals. Each change
 * in selection count is reported through the optional IAlbumCar callback.
 */
package com.norvedor.g1app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.NewVideoViewPlayingActivity;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAlbumInfos;
import com.norvedor.g1app.data.VideoBean;
import com.norvedor.g1app.func.IAlbumCar;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;

public class AdpAlbumGridViewCar extends BaseAdapter {
	private Logger mLog4j = Log4jUtil.getLogger("AdpAlbumListViewCar");
	private Context mContext;
	private ArrayList<VideoBean> mdata = null;
	private int mTotalSize;
	private IAlbumCar mIAlbumCar;
	private boolean mIsEdit = false;
	/**
	 * A SparseArray is sorted by key, so every export lists the selected items in ascending
	 * position order.
	 */
	SparseArray<String> mSelectVideoUrl = new SparseArray<>();

	/**
	 * The list is held by reference, so onDeleteSuccess removes items from the caller's own list.
	 */
	public AdpAlbumGridViewCar(Context context, ArrayList<VideoBean> data,
			Handler hgandler) {
		mLog4j.info("AdpAlbumListViewCar");
		mContext = context;
		mdata = data;
	}

	/**
	 * A null list is ignored and the current one is kept; the selection is not cleared here.
	 */
	public void setData(ArrayList<VideoBean> data) {
		if (null != data) {
			mdata = data;
			notifyDataSetChanged();
		}
	}

	/**
	 * Entering or leaving edit mode always starts with an empty selection.
	 */
	public void changeEditMode() {
		mSelectVideoUrl.clear();
		mIsEdit = !mIsEdit;
		notifyDataSetChanged();
	}

	/**
	 * Returns "" when nothing is selected, otherwise a JSON array of the names with ".mp4"
	 * appended. For example, positions 3 "b" and 1 "a" give ["a.mp4","b.mp4"].
	 */
	public String getSelectFileName() {
		if (mSelectVideoUrl.size() == 0) {
			return "";
		}
		JSONArray array = new JSONArray();
		for (int i = 0; i < mSelectVideoUrl.size(); i++) {
			String url = mSelectVideoUrl.valueAt(i);
			array.put(url + ".mp4");
		}
		return array.toString();
	}
	
	/**
	 * Returns null, not an empty list, when nothing is selected; each entry pairs the item's
	 * minimage as thumbnail with its filename as image url.
	 */
	public ArrayList<DataAlbumInfos> getSelectAlbumName() {
		if (mSelectVideoUrl.size() == 0) {
			return null;
		}
		ArrayList<DataAlbumInfos> urlList = new ArrayList<>();
		for (int i = 0; i < mSelectVideoUrl.size(); i++) {
			int position = mSelectVideoUrl.keyAt(i);
			DataAlbumInfos infos = new DataAlbumInfos();
			infos.setmThumbnailUrl(mdata.get(position).getMinimage());
			infos.setmImageUrl(mdata.get(position).getFilename());
			urlList.add(infos);
		}
		return urlList;
	}

	
	public void setIAlbumCar(IAlbumCar mIAlbumCar) {
		this.mIAlbumCar = mIAlbumCar;
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getCurrentItemCount() {
		return mdata.size();
	}

	/**
	 * mTotalSize is only stored and returned, independent of the list size that getCount reports.
	 */
	public void setTotalSize(int size) {
		this.mTotalSize = size;
	}

	public int getTotalSize() {
		return mTotalSize;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		mLog4j.info("getView:" + position);
		// Recycled rows carry their HandlerView as a tag, set in its constructor. The position is
		// refreshed each time because the row may now show another item.
		HandlerView holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
			holder = new HandlerView(convertView);
		} else {
			holder = (HandlerView) convertView.getTag();
		}
		holder.setPosition(position);
		try {
			holder.select.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
			if (mIsEdit) {
				// Selection is looked up by file name value, so a row shows as selected whenever
				// its real file name is among the selected values.
				holder.select.setImageResource(mSelectVideoUrl
						.indexOfValue(mdata.get(position).getRealfilename()) >= 0 ? R.drawable.pictures_selected
						: R.drawable.picture_unselected);
			}
			String url = mdata.get(position).getMinimage();
			mLog4j.info("name:" + mdata.get(position).getRealfilename() + "  "
					+ mSelectVideoUrl.indexOfValue(mdata.get(position).getRealfilename()));
			if (!mIsEdit) {
				holder.ivw.setColorFilter(Color.TRANSPARENT);
			} else {
				int index = mSelectVideoUrl.indexOfValue(mdata
						.get(position).getRealfilename());
				mLog4j.info("key=" + index);
				// Selected thumbnails get a translucent white overlay; unselected rows and
				// non-edit rows get none.
				holder.ivw.setColorFilter(index >= 0 ? Color
						.parseColor("#88ffffff") : Color.TRANSPARENT);
			}
			// Rows whose minimage is null get no label, no click listener and no image load.
			if (url != null) {
				holder.item_image_tv.setText(mdata.get(position)
						.getRealfilename());
				convertView.setOnClickListener(mOnItemClickListener);
				CacheUtils.getCacheUtils().cacheimg(url, holder.ivw);
			}
		} catch (Exception e) {
			mLog4j.error(e.toString());
		}
		return convertView;
	}

	private class HandlerView {

		public CustomView ivw = null;
		public ImageView select = null;
		public int mPosition = 0;
		public Button but;
		public TextView item_image_tv;

		public HandlerView(View view) {
			ivw = (CustomView) view.findViewById(R.id.iv_pic);
			but = (Button) view.findViewById(R.id.iv_but);
			item_image_tv = (TextView) view.findViewById(R.id.item_image_tv);
			select = (ImageView) view.findViewById(R.id.id_item_select);
			view.setTag(this);
		}

		public void setPosition(int position) {
			mPosition = position;
		}

		public int getPosition() {
			return mPosition;
		}
	}

	View.OnClickListener mOnItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the HandlerView set when the row was inflated, so its position is the one
			// last bound.
			HandlerView mHandlerView = (HandlerView) v.getTag();
			if (null != mHandlerView) {
				if (mIsEdit) {
					showHideView(mHandlerView.ivw, mHandlerView.select,
							mHandlerView.getPosition());
				} else {
					showVideo(mHandlerView.getPosition());
				}
			}
		}
	};

	private void showHideView(ImageView v, ImageView selectIv, int position) {
		String name = mdata.get(position).getRealfilename();
		mLog4j.info("name:" + name);
		boolean select = isSelect(name);
		// Adding is refused with a toast once nine items are selected; deselecting always works.
		if (!select && mSelectVideoUrl.size() >= 9) {
			Toast.makeText(mContext, "最多发布9张", Toast.LENGTH_SHORT).show();
		} else {
			selectIv.setImageResource(select ? R.drawable.picture_unselected
					: R.drawable.pictures_selected);
			v.setColorFilter(select ? Color.TRANSPARENT : Color
					.parseColor("#88ffffff"));
			if (!select) {
				// Entries are keyed by position, so each row maps to one slot. The callback then
				// gets the new count, for example 3 after selecting a third item.
				mSelectVideoUrl.put(position, name);
			} else {
				mSelectVideoUrl.remove(position);
			}
			mLog4j.info(mSelectVideoUrl.toString());
			if (null != mIAlbumCar) {
				mIAlbumCar.onClick(mSelectVideoUrl.size());
			}
		}
	}

	public void onDeleteSuccess() {
		mLog4j.info("删除成功:更新列表前个数为:" + mdata.size() + " " + mdata.toString());
		// Each selected name removes the first list item with the same real file name. Removal
		// shifts later positions, which is why the selection is cleared afterwards rather than
		// reused.
		for (int i = 0; i < mSelectVideoUrl.size(); i++) {
			for (int j = 0; j < mdata.size(); j++) {
				if (mdata.get(j).getRealfilename()
						.equals(mSelectVideoUrl.valueAt(i))) {
					mdata.remove(j);
					break;
				}
			}
		}
		mLog4j.info("删除成功:更新列表后个数为:" + mdata.size() + " " + mdata.toString());
		mSelectVideoUrl.clear();
		notifyDataSetChanged();
	}

	private void showVideo(int position) {
		mLog4j.info(mdata);
		// The full list goes along as playlist; FLAG_ACTIVITY_NEW_TASK allows starting from a
		// Context that is not an Activity.
		Intent intent = new Intent(mContext,NewVideoViewPlayingActivity.class);
		Bundle b = new Bundle();
		b.putString("url", mdata.get(position).getFilename());
		b.putString("type", "Roid");
		b.putSerializable("playlist", mdata);
		intent.putExtras(b);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * An empty or null name counts as unselected.
	 */
	private boolean isSelect(String position) {
		return !(TextUtils.isEmpty(position) || mSelectVideoUrl
				.indexOfValue(position) < 0);
	}
}
