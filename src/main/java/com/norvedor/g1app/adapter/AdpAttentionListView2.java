/*
 * Lists followed users alphabetically, with a letter header above the first user of each letter.
 * Each row has a delete button that cancels following and can be tapped to open the user's blog
 * list. The header decision compares getSectionForPosition, the character code of a row's sort
 * letters, with getPositionForSection, the first row whose upper-cased sort letter matches.
 * Cancelling stores the clicked entry in removeAttention and sends the request through
 * FunApiMethod. A success reply posts that entry to the caller's Handler under "removeData" so the
 * owner can drop it. The context must be an ActAttenion, which is also an Activity.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAttenion;
import com.norvedor.g1app.activity.ActUserBlogList;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAttention;
import com.norvedor.g1app.func.FunApiMethod;
import com.norvedor.g1app.widget.CustomListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpAttentionListView2 extends BaseAdapter implements SectionIndexer {
	private List<DataAttention> list = null;
	private Context ctx;
	private Bitmap mBitmap;
	// 记录选择状态
	private Map<String, Integer> selector;
	private Handler mHandler; // 用来获取刷新数据
	private List<String> mNickNameList;
	/**
	 * List that owns these rows; a delete click asks it to close the opened row at that position.
	 */
	private CustomListView sortListView;
	/**
	 * Entry whose cancel request was sent last; the API callback reads it when the reply arrives,
	 * carrying the item across the asynchronous call.
	 */
	private DataAttention removeAttention;
	public AdpAttentionListView2(Context context, List<DataAttention> sortList, List<String> nickNameList, Handler pHandler,CustomListView sortListViews) {
		this.ctx =context;
		this.list = sortList;
		this.mNickNameList = nickNameList;
		this.mHandler =pHandler;
		selector = new HashMap<String, Integer>();
		sortListView=sortListViews;
	}
	
	/**
	 * Replaces the backing list without notifying; callers refresh the view themselves.
	 */
	public void updateListView(List<DataAttention> list) {
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
			final DataAttention mContent = list.get(position);

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listitem_attention2, null);
				viewHolder.logo = (CustomView) convertView
						.findViewById(R.id.iv_accention_logo);
				viewHolder.nickName = (TextView) convertView
						.findViewById(R.id.iv_accention_name);
				viewHolder.index = (TextView) convertView
						.findViewById(R.id.tv_index);
				viewHolder.btn_del=(ImageButton)convertView.findViewById(R.id.devicelist_del);
				viewHolder.rl_accention_item=(RelativeLayout)convertView.findViewById(R.id.rl_accention_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				// Example: sort letters A, A, B give headers on rows 0 and 2, because row 1's
				// section 'A' maps back to row 0.
				viewHolder.index.setVisibility(View.VISIBLE);
				viewHolder.index.setText(mContent.getSortLetters());
			} else {
				viewHolder.index.setVisibility(View.GONE);
			}
			viewHolder.nickName.setText(this.list.get(position).getName());
			CacheUtils.getCacheUtils();
			CacheUtils.cachedowimg(this.list.get(position).getUserLogo(), viewHolder.logo);
			viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeAttention=mContent;
					cancleAttentionPubUser(mContent);
					sortListView.closeAnimate(position);
				}
			});
			viewHolder.rl_accention_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the user's blog list with id, nickname, avatar URL and signature, then
					// finishes the hosting attention screen.
					Intent intent=new Intent(ctx,ActUserBlogList.class);
					intent.putExtra("pubUserId", mContent.getPubUserId());
					intent.putExtra("nickname", mContent.getName());
					intent.putExtra("headStr", mContent.getUserLogo());
					intent.putExtra("signature", mContent.getmSignature());
					intent.putExtra("isLeft", "1");
					ctx.startActivity(intent);
					((ActAttenion)ctx).finish();
				}
			});
			
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError while binding is swallowed after requesting a collection, and
			// the row is still returned.
			Runtime.getRuntime().gc();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public Map<String, Integer> getSelector() {
		return selector;
	}

	public void setSelector(Map<String, Integer> selector) {
		this.selector = selector;
	}

	// 取消关注
	private void cancleAttentionPubUser(DataAttention attention) {
		// Sends attentionId with status "0" to the cancelAttentionPubUser API; the result arrives
		// in mHandleWithDataCB, whose failure callbacks do nothing.
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("attentionId", attention.getmAttentionID());
		lParam.put("status", "0");
		new FunApiMethod((Activity) ctx, mHandleWithDataCB).g1HttpApi("cancleAttentionPubUser", lParam);

	}

	private FunApiMethod.HandleWithDataCB mHandleWithDataCB = new FunApiMethod.HandleWithDataCB() {

		@Override
		public void operationFail(String retError) throws JSONException {
		}

		@Override
		public void netConnectFail(String retError) {
		}

		@Override
		public void handleWithData(String retData) throws JSONException {
			// Reads data.dataString from the reply JSON; on the cancel-success value it posts a
			// message carrying the removed entry and shows a confirmation toast.
			String state = new JSONObject(retData).getJSONObject("data").getString("dataString");
			if ("cancleOk".endsWith(state)) {
				Message msg=mHandler.obtainMessage();
				Bundle b=new Bundle();
				b.putSerializable("removeData", removeAttention);
				msg.setData(b);
				mHandler.sendMessage(msg);
				Toast.makeText(ctx, R.string.cancel_attention_ok, 500).show();
			}
		}

	};

	/**
	 * Returns the character code of the first sort letter, so sections are values such as 65 for
	 * 'A'; empty sort letters make charAt throw.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan returning the first matching row, or -1 when no row starts with that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Example: " zhang" becomes "Z" and a name starting with a digit becomes "#"; an empty or
		// blank string makes substring throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Caches child views found on first inflation so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView nickName;
		CustomView logo;
		TextView index;
		TextView tv3;
		TextView mSignature;
		ImageButton btn_del;
		RelativeLayout rl_accention_item;
	}
}
