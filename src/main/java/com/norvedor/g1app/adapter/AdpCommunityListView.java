/*
 * Binds a list of blog posts to community list rows, each row showing the author avatar, an
 * optional car image, text, time, location, recent comments and either a video, a single photo or
 * a grid of photos. getView picks the video or image path from the number and extension of the
 * post's media items, and taps open other activities with URLs passed as extras. The praise and
 * comment buttons share one click listener, which stores the tapped row's holder in mCommentHolder
 * before a FunApiMethod request. wrapCB puts that same holder back in place while each reply runs,
 * so the shared handlers update the row that sent the request. setData must be called before the
 * list asks for rows, and the context must be an Activity that implements CommentCallBack, because
 * the code casts it to both.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAllDetails;
import com.norvedor.g1app.activity.ActPhotosPager;
import com.norvedor.g1app.activity.ActUserBlogList;
import com.norvedor.g1app.activity.ActVideoDetails;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataAllCarType;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataPiViUrl;
import com.norvedor.g1app.func.CommentCallBack;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.FunApiMethod;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.func.share.Bimp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 圈子ListView的适配器
 */
public class AdpCommunityListView extends BaseAdapter {

	private Logger mLog4j = Log4jUtil.getLogger(this.getClass()
			.getSimpleName());

	/**
	 * Posts shown by the list, set only by setData; the adapter keeps the caller's list, not a
	 * copy, and reads it on every bind.
	 */
	private List<DataBlog> mList;
	private Context mContext;
	/**
	 * Row position whose video should play inline in handleVideoContent; -1 matches no row.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Full-size and thumbnail URL lists, rebuilt by handlePhotosInfos on each photo tap and handed
	 * to ActAllDetails; both are kept in the same order.
	 */
	private List<String> mImageUrlList = null;
	private List<String> mThumbnailUrlList = null;
	private int mGridImageWidth;
	/**
	 * Car list loaded from preferences at construction; showCarType searches it by car name.
	 */
	private DataAllCarType mDataCar;
	/**
	 * Holder of the row whose praise or comment button was tapped last; addPraise, canclePraise
	 * and addComment read the post from it, and the reply handlers update its views.
	 */
	private ShareHolder mCommentHolder;

	public AdpCommunityListView(Context pContext) {
		mContext = pContext;
		mGridImageWidth = DensityUtil.dip2px(mContext, 130.0F);
		mDataCar = SharePreferUtil.loadCarType(pContext);
	}

	@Override
	public int getCount() {
		// mList is null until setData runs, so calling this earlier throws a NullPointerException.
		return mList.size();
	}

	@Override
	public DataBlog getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebuilds every part of a row from the post at position, because a recycled row still shows
	 * the views and state of whatever post it displayed before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.w("ViewMGridView", "onMeasure 测试111 ");
		ShareHolder lHolder = null;
		// A new row is inflated without a parent, and the ShareHolder constructor stores itself as
		// the view's tag so that later binds can read it back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_community, null);
			lHolder = new ShareHolder(convertView);
		} else {
			lHolder = (ShareHolder) convertView.getTag();
		}
		List<DataPiViUrl> lDataPiViUrlList = mList.get(position)
				.getmPiViUrls();
		// A single media item is a video when its original URL ends in .3gp or .mp4, for example a
		// URL ending in clip.mp4; any other ending, such as .jpg, takes the photo path.
		if (lDataPiViUrlList.size() == 1
				&& !"".equals(lDataPiViUrlList.get(0))) {
			lHolder.mRLContent.setVisibility(View.VISIBLE);
			DataPiViUrl lDataPiViUrl = lDataPiViUrlList.get(0);
			String lUrlStr = lDataPiViUrl.getmOriginUrl();
			if (lUrlStr.endsWith(".3gp") | lUrlStr.endsWith(".mp4")) {// 只显示视频内容
				lHolder.mRLImage.setVisibility(View.GONE);
				lHolder.mRLVideo.setVisibility(View.VISIBLE);
				handleVideoContent(lHolder.mVideoView, position,lHolder.mVideoImage,lHolder.mVideoController,lHolder.mVideoProgress, lDataPiViUrlList);
			} else {// 只显示图片内容
				lHolder.mRLImage.setVisibility(View.VISIBLE);
				lHolder.mRLVideo.setVisibility(View.GONE);
				handleImageContent(lHolder.mGridView, lHolder.mPicThumbnail, lDataPiViUrlList);
			}
		} else if (lDataPiViUrlList.size() > 1) {// 显示图片
			lHolder.mRLContent.setVisibility(View.VISIBLE);
			lHolder.mRLImage.setVisibility(View.VISIBLE);
			lHolder.mRLVideo.setVisibility(View.GONE);
			handleImageContent(lHolder.mGridView, lHolder.mPicThumbnail,lDataPiViUrlList);
		} else {// 没有内容
			lHolder.mRLContent.setVisibility(View.GONE);
		}
		// Recycled before loading because this view may still hold the avatar of the post shown
		// earlier in the same row.
		lHolder.mPicIV.recycle();
		CacheUtils.getCacheUtils().cacheimg(mList.get(position).getmFace(), lHolder.mPicIV);
		// The listener is set again on each bind so the captured position matches the post now in
		// the row.
		lHolder.mPicIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showUserBlogList(mList.get(position));
			}
		});
		// The car type field is loaded as an image only when it starts with "http"; any other
		// value, including an empty one, hides the car image.
		Pattern pattern = Pattern.compile("^http.*");
		Matcher matcher = pattern.matcher(mList.get(position).getmCarType());
		boolean b = matcher.matches();
		if (!mList.get(position).getmCarType().equals("") && b) {
			lHolder.mCarPicIV.setVisibility(View.VISIBLE);
			lHolder.mCarPicIV.recycle();
			CacheUtils.getCacheUtils().cacheimg(mList.get(position).getmCarType(), lHolder.mCarPicIV);
		} else {
			lHolder.mCarPicIV.setVisibility(View.GONE);
		}
		lHolder.mContentTV.setText("--" + position + "--FLING");
		lHolder.mNameTV.setText(mList.get(position).getmAuthor());
		lHolder.mContentTV.setText(mList.get(position).getmContent().trim());
		// Comment rows are rebuilt on each bind, because the comment layout is reused along with
		// the holder.
		setCommentLayout(lHolder, position);
		lHolder.setmPosition(position);

		// The count defaults to "0" only when the post has no comment list; otherwise the server
		// total is shown, and it can be larger than the number of comments listed.
		String lCommentNum = "0";
		if (mList.get(position).getmComment() != null) {
			lCommentNum = mList.get(position).getmCommentsTotal();
		}
		lHolder.mCommentTV.setText(lCommentNum);
		SimpleDateFormat timeformatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The time string is parsed as a Long of epoch milliseconds and formatted in the device
		// time zone; a non-numeric value throws NumberFormatException.
		String time = timeformatter.format(Long.valueOf(mList.get(position).getmTime()));
		lHolder.mTimeTV.setText(time);
		lHolder.mLocationTV.setText(mList.get(position).getmDetailAddress());
		// The holder keeps the current post so the click listener can reach it through the button
		// tags.
		lHolder.setmDataBlog(mList.get(position));
		lHolder.mCommentTV.setOnClickListener(mOnClickListener);
		lHolder.mCommentTV.setTag(lHolder);
		// 点赞
		lHolder.mLaudTV.setTag(lHolder);
		lHolder.mLaudTV.setText(mList.get(position).getmPraise());
		lHolder.mLaudTV.setOnClickListener(mOnClickListener);
		// Status "1" means the current user has praised the post; the checkbox is set on every
		// bind so that a recycled row does not keep the previous post's check state.
		if (mList.get(position).getmStatus().equals("1")) { // 已点赞为1
			lHolder.mLaudTV.setChecked(true);
		} else {
			lHolder.mLaudTV.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Plays the video inline only when the controller is INVISIBLE and pPosition equals
	 * mCurrentPosition; otherwise it shows the thumbnail and the play controller, and stops any
	 * playback a recycled row may still have.
	 */
	private void handleVideoContent(final VideoView pVideoView, int pPosition, final CustomView pVideoImage,final View pVideoController,
			final ProgressBar pVideoProgress, final List<DataPiViUrl> pPiViList) {
		if (pVideoController.getVisibility() == View.INVISIBLE&&mCurrentPosition == pPosition) {
			pVideoImage.setVisibility(View.INVISIBLE);
			pVideoView.setVisibility(View.VISIBLE);
			pVideoProgress.setVisibility(View.VISIBLE);
			pVideoView.setMediaController(null);
			pVideoView.requestFocus();
			pVideoView.setVideoPath(pPiViList.get(0).getmOriginUrl());
			// When playback ends the view rewinds and stops, the controller shows again, and
			// notifyDataSetChanged rebinds the rows so they take the thumbnail branch.
			pVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (pVideoView != null) {
						pVideoView.seekTo(0);
						pVideoView.stopPlayback();
						pVideoProgress.setVisibility(View.GONE);
						pVideoController.setVisibility(View.VISIBLE);
						notifyDataSetChanged();
					}
				}
			});
			// The progress bar stays visible from setVideoPath until the player is prepared, and
			// only then does playback start.
			pVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					pVideoProgress.setVisibility(View.GONE);
					pVideoView.start();
				}
			});
		} else {
			pVideoView.setVisibility(View.GONE);
			pVideoProgress.setVisibility(View.GONE);
			pVideoController.setVisibility(View.VISIBLE);
			pVideoImage.setVisibility(View.VISIBLE);
			if (pVideoView != null) {
				pVideoView.seekTo(0);
				pVideoView.stopPlayback();
			}
			// The thumbnail view is recycled before the new thumbnail URL loads, for the same
			// reason as the avatar in getView.
			pVideoImage.recycle();
			CacheUtils.getCacheUtils().cacheimg(pPiViList.get(0).getmThumbnailUrl(), pVideoImage);
		}
		// Set in both branches, so a tap on the thumbnail always opens the full video screen with
		// the original URL.
		pVideoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showVideoDetails(pPiViList.get(0).getmOriginUrl());
			}
		});

	}
	/**
	 * More than one item gives a grid with a new AdpGridImages each bind, using three columns for
	 * more than four photos and two otherwise: 4 photos give a 2x2 grid, 5 give rows of three. One
	 * item shows a single thumbnail, and an empty list changes nothing.
	 */
	public void handleImageContent(final GridView pGridView,final CustomView pPicThumbnail, final List<DataPiViUrl> pPiViList) {
		int lPhotosNum = pPiViList.size();
		if (lPhotosNum > 1) {
			final AdpGridImages lAdpGridImages = new AdpGridImages(mContext);
			pGridView.setVisibility(View.VISIBLE);
			pPicThumbnail.setVisibility(View.GONE);
			if (lPhotosNum > 4) {
				pGridView.setNumColumns(3);
			} else {
				pGridView.setNumColumns(2);
			}
			lAdpGridImages.setDataPiViUrlList(pPiViList);
			pGridView.setAdapter(lAdpGridImages);
			// A grid tap passes the whole list and the tapped index, so the detail screen can open
			// at that photo.
			pGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pPosition, long id) {
					handlePhotosInfos(pPiViList, pPosition);
				}
			});
		} else if (lPhotosNum == 1) {
			pGridView.setVisibility(View.GONE);
			pPicThumbnail.setVisibility(View.VISIBLE);
			pPicThumbnail.recycle();
			CacheUtils.getCacheUtils().cacheimg(pPiViList.get(0).getmThumbnailUrl(),
					pPicThumbnail);
			pPicThumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					handlePhotosInfos(pPiViList, 0);
				}
			});
		}
	}

	/**
	 * pJson carries the video URL from handleVideoContent; a null value opens nothing. The
	 * Activity cast for the transition needs the adapter's context to be an Activity.
	 */
	private void showVideoDetails(String pJson) {
		mLog4j.info("pJson=="+pJson);
		if (pJson != null) {
			Intent intent = null;
			intent = new Intent(mContext, ActVideoDetails.class);
			Bundle b = new Bundle();
			b.putString("url",pJson);// 传入视频地址
			b.putString("type", "Roid");
			b.putSerializable("playlist", null);
			intent.putExtras(b);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.zoom_in,
					R.anim.alpha_out);
		}
	}
	
	/**
	 * Opens the author's own post list, passing the author id, nickname, signature and avatar
	 * taken from the tapped post, along with the type "2".
	 */
	protected void showUserBlogList(DataBlog dataBlog) {
		Intent lIntent = new Intent(mContext, ActUserBlogList.class);
		lIntent.putExtra("pubUserId", dataBlog.getmAuthorId());
		lIntent.putExtra("nickname", dataBlog.getmAuthor());
		lIntent.putExtra("signature", dataBlog.getmSignature());
		lIntent.putExtra("headStr", dataBlog.getmFace());
		lIntent.putExtra("type", "2");
		mContext.startActivity(lIntent);
	}

	/**
	 * Builds two parallel lists in item order, and uses the original URL when a thumbnail URL is
	 * empty. For example, items (A, "") and (B, b) give thumbnails [A, b] and images [A, B].
	 */
	private void handlePhotosInfos(List<DataPiViUrl> pPiViList, int pPosition) {
		mImageUrlList = new ArrayList<String>();
		mThumbnailUrlList = new ArrayList<String>();
		for (int pI = 0; pI < pPiViList.size(); pI++) {
			if (pPiViList.get(pI).getmThumbnailUrl().equals("")) {
				mThumbnailUrlList.add(pPiViList.get(pI).getmOriginUrl());
			} else {
				mThumbnailUrlList.add(pPiViList.get(pI).getmThumbnailUrl());
			}
			mImageUrlList.add(pPiViList.get(pI).getmOriginUrl());
		}
		showAllDetails(pPosition);
	}

	private void showAllDetails(int pPosition) {
		// Both lists have the same length as the media list, so this check fails only when the
		// tapped index lies outside that list, and then a toast is shown instead.
		if (pPosition < mImageUrlList.size() && pPosition < mThumbnailUrlList.size()) {
			Intent lIntent = new Intent(mContext, ActAllDetails.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", pPosition);
			// The casts to ArrayList hold because handlePhotosInfos creates both lists as
			// ArrayList.
			bundle.putStringArrayList("imageUrls",(ArrayList<String>) mImageUrlList);  
			bundle.putStringArrayList("thumbnaiUrls",(ArrayList<String>) mThumbnailUrlList);  
			lIntent.putExtras(bundle);
			mContext.startActivity(lIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.anim_alpha_in, 0);
		} else {
			Toast.makeText(mContext, "圈子数据不准确！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The list is cast to ArrayList for the extra, so passing any other List implementation throws
	 * ClassCastException; each URL is logged before the pager opens.
	 */
	protected void startImagePagerActivity(List<String> pList, int pPosition) {
		Intent intent = new Intent(mContext, ActPhotosPager.class);
		intent.putExtra("urls", (ArrayList<String>) pList);
		for(int pK=0;pK<pList.size();pK++){
			mLog4j.info("传入的数据为:"+pList.get(pK));
		}
		intent.putExtra("position", pPosition);
		mContext.startActivity(intent);
		
	}

	/**
	 * Caches the row's views, found once when the row is inflated, along with the post and
	 * position last bound to the row; the click handlers reach it through the view tags.
	 */
	static class ShareHolder {
		
		public RelativeLayout mRLContent;
		public RelativeLayout mRLImage;
		public RelativeLayout mRLVideo;
		VideoView mVideoView;
		CustomView mVideoImage;
		CustomView mPicThumbnail;
		ImageView mVideoController;
		ProgressBar mVideoProgress;
		public TextView mNameTV;
		public TextView mContentTV;
		public TextView mCommentTV;
		public CheckBox mLaudTV;
		public LinearLayout mLinearLayout;
		public CustomView mPicIV;
		public CustomView mCarPicIV;
		public TextView mTimeTV;
		public TextView mLocationTV;
		public GridView mGridView;

		public DataBlog getmDataBlog() {
			return mDataBlog;
		}

		public void setmDataBlog(DataBlog mDataBlog) {
			this.mDataBlog = mDataBlog;
		}

		private DataBlog mDataBlog;

		public ShareHolder(View view) {
			mRLContent = (RelativeLayout) view.findViewById(R.id.rl_content);
			mRLImage = (RelativeLayout) view.findViewById(R.id.rl_content_image);
			mRLVideo = (RelativeLayout) view.findViewById(R.id.rl_content_video);
			mVideoView = (VideoView) view.findViewById(R.id.vv_video_view);
			mVideoImage = (CustomView) view.findViewById(R.id.iv_video_image);
			mPicThumbnail = (CustomView) view.findViewById(R.id.iv_photo_thumbnail);
			mVideoController = (ImageView) view.findViewById(R.id.iv_video_controller);
			mVideoProgress = (ProgressBar) view.findViewById(R.id.pb_video_waiting);
			mNameTV = (TextView) view.findViewById(R.id.tv_xlistview_name);
			mContentTV = (TextView) view.findViewById(R.id.tv_content_text);
			mCommentTV = (TextView) view.findViewById(R.id.tv_community_comment);
			mLaudTV = (CheckBox) view.findViewById(R.id.tv_community_laud);
			mLinearLayout = (LinearLayout) view.findViewById(R.id.llyt_xlistview_comment);
			mPicIV = (CustomView) view.findViewById(R.id.iv_user_avatar);
			mCarPicIV = (CustomView) view.findViewById(R.id.iv_car_type);
			mTimeTV = (TextView) view.findViewById(R.id.tv_community_time);
			mLocationTV = (TextView) view.findViewById(R.id.tv_community_loc);
			mGridView = (GridView) view.findViewById(R.id.gv_content_images);
			view.setTag(this);
		}

		public int getmPosition() {
			return mPosition;
		}

		public void setmPosition(int mPosition) {
			this.mPosition = mPosition;
		}

		private int mPosition;
	}

	/**
	 * The comment most recently submitted, built by onCommentSuccess before the request and read
	 * by mHandleCommentCB when the server accepts it.
	 */
	private DataComment mDataComment;

	/**
	 * Builds a local comment from the saved user's nickname and the given text, then sends it for
	 * the post in mCommentHolder, so a comment button tap must have set that holder first.
	 */
	public void onCommentSuccess(String pContent) {
		mLog4j.info("评论001");
		mDataComment = new DataComment();
		mDataComment.setmAuthor(SharePreferUtil.loadUser(mContext)
				.getUserNink());
		mDataComment.setmContent(pContent);
		addComment(pContent);
	}

	/**
	 * Appends the local comment only when the post already has a comment list holding fewer than
	 * five items, which keeps the listed comments at five or fewer; then notifyDataSetChanged
	 * redraws the rows.
	 */
	private void showComment(String pAuthor, String pContent) {
		if (mCommentHolder != null) {
			if(mCommentHolder.getmDataBlog().getmComment() != null
					&& mCommentHolder.getmDataBlog().getmComment().size() < 5){
				mCommentHolder.getmDataBlog().getmComment().add(mDataComment);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Adds one name-and-text row for each comment, and adds a "更多" row when the total is above
	 * five: a total of "8" with five listed comments gives six rows. The total is parsed with
	 * Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 */
	private void setCommentLayout(ShareHolder mHolder, int position) {
		List<DataComment> lDataCommentList = mList.get(position).getmComment();
		mHolder.mLinearLayout.removeAllViews();
		View view = null;
		if (lDataCommentList != null && lDataCommentList.size() > 0) {
			mHolder.mLinearLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < lDataCommentList.size(); i++) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_comment_content, null);
				TextView comment = (TextView) view
						.findViewById(R.id.tv_comment_value);
				TextView name = (TextView) view
						.findViewById(R.id.tv_comment_name);
				name.setText(lDataCommentList.get(i).getmAuthor() + ":");
				comment.setText(lDataCommentList.get(i).getmContent());
				mHolder.mLinearLayout.addView(view);
			}
			if(Integer.parseInt(mList.get(position).getmCommentsTotal()) > 5){
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_comment_content, null);
				TextView comment = (TextView) view
						.findViewById(R.id.tv_comment_value);
				TextView name = (TextView) view
						.findViewById(R.id.tv_comment_name);
				name.setText("");
				// Padding is given in pixels; the empty name and the colored text set this row
				// apart from the comment rows.
				comment.setPadding(0, 10, 0, 0);
				comment.setTextColor(Color.parseColor("#27a6b9"));
				comment.setText("更多");
				mHolder.mLinearLayout.addView(view);
			}
		} else {
			mHolder.mLinearLayout.setVisibility(View.GONE);
		}

	}

	public void setData(List<DataBlog> pDataBlogList) {
		this.mList = pDataBlogList;
	}

	/**
	 * 评论和点赞按钮的点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the ShareHolder of the row that was tapped. Each request keeps this
			// holder, so its result applies to the row that sent it.
			mCommentHolder = (ShareHolder) v.getTag();
			if (mCommentHolder != null) {
				// The praise checkbox and the comment text share this listener and are told apart
				// by view id; the comment case asks the hosting context, cast to CommentCallBack,
				// to show the comment input.
				switch (v.getId()) {
				case R.id.tv_community_laud:
					allowAddPraise();
					break;
				case R.id.tv_community_comment:
					((CommentCallBack) mContext).showComment();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 判断是否可以点赞
	 */
	private void allowAddPraise() {
		// Chooses between cancelling and adding a praise by the stored status, not by the
		// checkbox, since the checkbox has already toggled on the tap; the reply handlers set its
		// final state.
		mLog4j.info("getmBlogId():" + mCommentHolder.getmDataBlog().getmBlogId());
		mLog4j.info("position:" + mCommentHolder.getmPosition());
		if (mCommentHolder.getmDataBlog().getmStatus().equals("1")) { // 已点赞为1
			// The checkbox stays disabled until a praise handler turns it back on after the reply,
			// which blocks a second request while one is in flight.
			mCommentHolder.mLaudTV.setEnabled(false);
			canclePraise(mCommentHolder.getmDataBlog());
		} else {
			mCommentHolder.mLaudTV.setEnabled(false);
			addPraise(mCommentHolder.getmDataBlog());
		}
	}

	/**
	 * A successful cancel sets the status to "0" and lowers the count by one, so "12" becomes
	 * "11". On either failure the box is checked again, since the praise still stands. A reply
	 * without a "data" object throws JSONException before any state changes.
	 */
	private FunApiMethod.HandleWithDataCB mHandleCanclePraiseCB = new FunApiMethod.HandleWithDataCB() {

		@Override
		public void handleWithData(String pExtendData) throws JSONException {
			JSONObject lData = new JSONObject(pExtendData).getJSONObject("data");
			mLog4j.info("lData:" + lData);
			mCommentHolder.getmDataBlog().setmStatus("0");
			int lPraiseNum = Integer.parseInt(mCommentHolder.getmDataBlog()
					.getmPraise()) - 1;
			mCommentHolder.getmDataBlog().setmPraise("" + lPraiseNum); // 点赞数减1
			mCommentHolder.mLaudTV.setText("" + lPraiseNum);
			mCommentHolder.mLaudTV.setChecked(false);
			mCommentHolder.mLaudTV.setEnabled(true);

		}

		@Override
		public void netConnectFail(String pExtendJSOString) {
			mCommentHolder.mLaudTV.setChecked(true);
			mCommentHolder.mLaudTV.setEnabled(true);
		}

		@Override
		public void operationFail(String pExtendJSOString) throws JSONException {
			mCommentHolder.mLaudTV.setChecked(true);
			mCommentHolder.mLaudTV.setEnabled(true);
		}
	};

	/**
	 * 取消点赞
	 * 
	 * @param pDataBlog
	 */
	private void canclePraise(DataBlog pDataBlog) {
		// Sends the post id along with the praise id that mHandlePraiseCB saved, or that came with
		// the post data.
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("circleInfoId", pDataBlog.getmBlogId());
		lParam.put("praiseId", pDataBlog.getmPraiseID());
		new FunApiMethod(mContext, wrapCB(mCommentHolder, mHandleCanclePraiseCB)).g1HttpApi(
				"canclePraise", lParam);
	}

	/**
	 * Puts pHolder into mCommentHolder for the length of each callback and restores the previous
	 * value in finally, even if the handler throws. If row 3 is tapped and then row 7 before row
	 * 3's reply arrives, that reply updates row 3, and mCommentHolder then points to row 7 again.
	 */
	private FunApiMethod.HandleWithDataCB wrapCB(final ShareHolder pHolder,
			final FunApiMethod.HandleWithDataCB pCB) {
		return new FunApiMethod.HandleWithDataCB() {
			@Override
			public void handleWithData(String pExtendData) throws JSONException {
				ShareHolder lLast = mCommentHolder;
				mCommentHolder = pHolder;
				try { pCB.handleWithData(pExtendData); } finally { mCommentHolder = lLast; }
			}

			@Override
			public void netConnectFail(String pExtendJSOString) {
				ShareHolder lLast = mCommentHolder;
				mCommentHolder = pHolder;
				try { pCB.netConnectFail(pExtendJSOString); } finally { mCommentHolder = lLast; }
			}

			@Override
			public void operationFail(String pExtendJSOString) throws JSONException {
				ShareHolder lLast = mCommentHolder;
				mCommentHolder = pHolder;
				try { pCB.operationFail(pExtendJSOString); } finally { mCommentHolder = lLast; }
			}
		};
	}

	/**
	 * A successful add stores the returned praiseId for a later cancel, sets the status to "1" and
	 * raises the count by one, so "0" becomes "1"; on either failure the box is unchecked.
	 */
	private FunApiMethod.HandleWithDataCB mHandlePraiseCB = new FunApiMethod.HandleWithDataCB() {
		@Override
		public void handleWithData(String pExtendData) throws JSONException {
			JSONObject lData = new JSONObject(pExtendData).getJSONObject("data");
			mLog4j.info("lData:" + lData);
			DataBlog lDataBlog = mCommentHolder.getmDataBlog();
			String lPraiseID = lData.getString("praiseId");
			lDataBlog.setmPraiseID(lPraiseID);
			lDataBlog.setmStatus("1");
			int lPraiseNum = Integer.parseInt(lDataBlog.getmPraise()) + 1;
			lDataBlog.setmPraise("" + lPraiseNum); // 点赞数加1
			mCommentHolder.mLaudTV.setText("" + lPraiseNum);
			mCommentHolder.mLaudTV.setChecked(true);
			mCommentHolder.mLaudTV.setEnabled(true);
		}

		@Override
		public void netConnectFail(String pExtendJSOString) {
			mCommentHolder.mLaudTV.setChecked(false);
			mCommentHolder.mLaudTV.setEnabled(true);
		}

		@Override
		public void operationFail(String pExtendJSOString) throws JSONException {
			mCommentHolder.mLaudTV.setChecked(false);
			mCommentHolder.mLaudTV.setEnabled(true);
		}
	};

	/**
	 * 添加点赞
	 * 
	 * @param pDataBlog
	 */
	private void addPraise(DataBlog pDataBlog) {
		// Sends the post id along with the current user's id.
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("circleInfoId", pDataBlog.getmBlogId());
		lParam.put("userId", UserUtils.getUid(mContext.getApplicationContext()));
		new FunApiMethod(mContext, wrapCB(mCommentHolder, mHandlePraiseCB)).g1HttpApi("addPraise",lParam);
	}
	
	/**
	 * On success it raises the stored comment total by one and appends the local comment through
	 * showComment; the failures only show a toast and leave the post unchanged.
	 */
	private FunApiMethod.HandleWithDataCB mHandleCommentCB = new FunApiMethod.HandleWithDataCB() {
		@Override
		public void handleWithData(String pExtendData) throws JSONException {
			String lCommentNum = mCommentHolder.getmDataBlog().getmCommentsTotal();
			lCommentNum = (Integer.parseInt(lCommentNum) + 1) + "";
			mCommentHolder.getmDataBlog().setmCommentsTotal(lCommentNum);
			showComment(mDataComment.getmAuthor(), mDataComment.getmContent());
		}

		@Override
		public void netConnectFail(String pExtendJSOString) {
			Toast.makeText(mContext, "连接失败！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void operationFail(String pExtendJSOString) throws JSONException {
			Toast.makeText(mContext, "操作失败！", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * 评论接口
	 * @param pContent
	 */
	private void addComment(String pContent) {
		mLog4j.info("评论002");
		// The content bytes, in the platform default charset, go through DesCipher.bytesToHex
		// before being sent as the content parameter.
		String lContentHex = DesCipher.bytesToHex(pContent.getBytes());
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("circleInfoId", mCommentHolder.getmDataBlog().getmBlogId());
		lParam.put("userId", UserUtils.getUid(mContext.getApplicationContext()));
		lParam.put("content",lContentHex);
		new FunApiMethod(mContext, wrapCB(mCommentHolder, mHandleCommentCB))
				.g1HttpApi("addComment", lParam);
	}
	
	/**
	 * Checks every car entry whose carName matches and builds a file name from the last path
	 * segment of its logoUrl, so a URL ending in /logo7.png maps to logo7.png under
	 * DataCommon.CarImage_Path. The bitmap is shown when that file exists, and otherwise the view
	 * is hidden.
	 */
	private void showCarType(String carName ,ImageView mShowCarPicTV){
		for(int i = 0; i < mDataCar.getCarDataList().size(); i++){
			String logoName = 
					(String)mDataCar.getCarDataList().get(i).get("carName");
			if(carName.equals(logoName)){
				String logoUrl = 
						(String)mDataCar.getCarDataList().get(i).get("logoUrl");
				String name = 
						logoUrl.substring(logoUrl.lastIndexOf("/") + 1);
				File file = new File(DataCommon.CarImage_Path,name);
				if(file.exists()){
					Bitmap carbitmap = Bimp.getFileBitmap(file.getAbsolutePath());
					mShowCarPicTV.setImageBitmap(carbitmap);
				}else{
					mShowCarPicTV.setVisibility(View.GONE);
				}
			}
		}
	}

}
