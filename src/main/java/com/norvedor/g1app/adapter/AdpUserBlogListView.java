/*
 * Adapts one user's list of blog posts into list rows, and sends praise, comment and delete
 * requests for them. getView binds each row through a ShareHolder kept as the row view's tag. It
 * picks a video, image-grid or empty media area, fills in the text, counts, date, location and
 * inline comments, and shows the delete button only when the list's publisher id equals the
 * logged-in uid. One shared click listener stores the tapped row's holder in mCommentHolder, and
 * the request methods and their FunApiMethod callbacks read that field. A comment must be preceded
 * by a tap on the row's comment view, so that onCommentSuccess has a row to post to.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAllDetails;
import com.norvedor.g1app.activity.ActPhotosPager;
import com.norvedor.g1app.activity.ActVideoDetails;
import com.norvedor.g1app.basefunc.CacheUtils;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.Log4jUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.data.DataPiViUrl;
import com.norvedor.g1app.func.CommentCallBack;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.FunApiMethod;
import com.norvedor.g1app.func.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AdpUserBlogListView extends BaseAdapter {
	private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
	private List<DataBlog> mList;
	private Context mContext;
	/**
	 * Comment built by onCommentSuccess and read by the comment callback once the server accepts
	 * it; a second comment sent before the first reply arrives replaces it.
	 */
	private DataComment mDataComment;
	/**
	 * Holder of the row tapped last. It is null until the first click, and addComment,
	 * allowAddPraise and deleteCircle dereference it, so they only work after a tap.
	 */
	private ShareHolder mCommentHolder;
	private CommentCallBack mCommentCallBack;
	/**
	 * Compared with the row position in handleVideoContent to decide whether that row plays its
	 * video; the start value -1 matches no row index.
	 */
	private int mCurrentPosition = -1;
	MediaController mMediaCtrl;
	protected boolean mPlaying = false;
	/**
	 * Owner of the listed posts; getView compares it with the logged-in uid, so it must not be
	 * null.
	 */
	private String mPubUserId = "";
	/**
	 * 130 dp converted to pixels by DensityUtil at construction time.
	 */
	private int mGridImageWidth;
	/**
	 * Filled together with mThumbnailUrlList by handlePhotosInfos, index for index, and read by
	 * showAllDetails.
	 */
	private List<String> mImageUrlList = null;
	private List<String> mThumbnailUrlList = null;

	/**
	 * pDataBlogList 用户的所有动态.
	 * 
	 * @param pContext
	 * @param pDataBlogList
	 * @param pPubUserId
	 * @param callBack
	 */
	public AdpUserBlogListView(Context pContext, List<DataBlog> pDataBlogList,
			String pPubUserId, CommentCallBack callBack) {
		this.mContext = pContext;
		mCommentCallBack = callBack;
		mPubUserId = pPubUserId;
		// The caller's list is kept by reference, so the delete callback's mList.remove also
		// shortens the caller's list.
		this.mList = pDataBlogList;
		mGridImageWidth = DensityUtil.dip2px(pContext, 130);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ShareHolder lHolder;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_blog_list, null);
			lHolder = new ShareHolder(view);
		} else {
			view = convertView;
			lHolder = (ShareHolder) view.getTag();
		}

		// The delete button depends only on whose list this is, not on the individual post, so
		// every row of the owner's own list shows it.
		String curUserID = UserUtils.getUid(mContext.getApplicationContext());
		if (mPubUserId.equals(curUserID)) {
			// 显示 “删除”
			lHolder.mDeleteBT.setVisibility(View.VISIBLE);
		} else {
			lHolder.mDeleteBT.setVisibility(View.GONE);
		}

		// 处理 视频,或 图像 。视频 iv_video_controller-》iv_video_image-》vv_video_view
		// 动态(1.视频 2.图像 3.无图无视频)
		List<DataPiViUrl> lDataPiViUrlList = mList.get(position).getmPiViUrls();
		// One URL ending in .3gp or .mp4 gives the video layout, and any other single URL gives
		// the image layout. Two or more URLs always give the image grid, and none hides the media
		// area. For example, ["a.mp4"] plays as video, but ["a.mp4","b.jpg"] is shown as a
		// two-column grid.
		if (lDataPiViUrlList.size() == 1) {
			lHolder.mRLContent.setVisibility(View.VISIBLE);
			DataPiViUrl lDataPiViUrl = lDataPiViUrlList.get(0);
			String lUrlStr = lDataPiViUrl.getmOriginUrl();
			if (lUrlStr.endsWith(".3gp") | lUrlStr.endsWith(".mp4")) {// 视频
				lHolder.mRLImage.setVisibility(View.GONE);
				lHolder.mRLVideo.setVisibility(View.VISIBLE);
				handleVideoContent(lHolder.mVideoView, position,
						lHolder.mVideoImage, lHolder.mVideoController,
						lHolder.mVideoProgress, lDataPiViUrlList);
			} else {// 图像
				lHolder.mRLImage.setVisibility(View.VISIBLE);
				lHolder.mRLVideo.setVisibility(View.GONE);
				handleImageContent(lHolder.mGridView, lHolder.mPicThumbnail,
						lDataPiViUrlList);
			}

		} else if (lDataPiViUrlList.size() > 1) {// 图像
			lHolder.mRLContent.setVisibility(View.VISIBLE);
			lHolder.mRLImage.setVisibility(View.VISIBLE);
			lHolder.mRLVideo.setVisibility(View.GONE);
			handleImageContent(lHolder.mGridView, lHolder.mPicThumbnail,
					lDataPiViUrlList);
		} else {// 无视频,无图像
			lHolder.mRLContent.setVisibility(View.GONE);

		}

		lHolder.mContentTV.setText("--" + position + "--FLING");
		// The post text is trimmed before display; a null text would throw here.
		lHolder.mContentTV.setText(mList.get(position).getmContent().trim());
		setCommentLayout(lHolder, position);
		lHolder.setmPosition(position);
		lHolder.mLaudTV.setText(mList.get(position).getmPraise());
		// The comment count is the size of the post's comment list, falling back to "0" when the
		// list is null.
		String lCommentNum = "0";
		if (mList.get(position).getmComment() != null) {
			lCommentNum = "" + mList.get(position).getmComment().size();
		}
		lHolder.mCommentTV.setText(lCommentNum);
		// getmTime is parsed as epoch milliseconds, so a non-numeric value throws
		// NumberFormatException. Both formatters use the default time zone; in UTC, time 0 gives
		// "1月 00:00:00" for the time and "1" for the day.
		SimpleDateFormat timeformatter = new SimpleDateFormat(
				"M月 HH:mm:ss");
		SimpleDateFormat dayformatter = new SimpleDateFormat("d");
		String time = timeformatter.format(Long.valueOf(mList.get(position).getmTime()));
		lHolder.mTimeTV.setText(time);
		String day = dayformatter.format(Long.valueOf(mList.get(position).getmTime()));
		lHolder.mDayTV.setText(day);
		lHolder.mLocationTV.setText(mList.get(position).getmDetailAddress());

		// The blog and position are rebound on every call, and each clickable view is tagged with
		// the holder, so the shared listener always finds the data the row shows now.
		lHolder.setmDataBlog(mList.get(position));
		lHolder.mCommentTV.setOnClickListener(mOnClickListener);
		lHolder.mLaudTV.setOnClickListener(mOnClickListener);
		lHolder.mDeleteBT.setOnClickListener(mOnClickListener);
		lHolder.mCommentTV.setTag(lHolder);
		lHolder.mLaudTV.setTag(lHolder);
		lHolder.mDeleteBT.setTag(lHolder);

		return view;
	}

	private void handleVideoContent(final VideoView pVideoView, int pPosition,
			CustomView pVideoImage, final View pVideoController, final ProgressBar pVideoProgress,
			final List<DataPiViUrl> pPiViList) {

		// Playback starts only when the controller icon is INVISIBLE and this row is
		// mCurrentPosition. Otherwise the else branch resets the row to its thumbnail state.
		if ((pVideoController.getVisibility() == View.INVISIBLE)
				&& (mCurrentPosition == pPosition)) {
			pVideoImage.setVisibility(View.INVISIBLE);
			pVideoView.setVisibility(View.VISIBLE);
			pVideoProgress.setVisibility(View.VISIBLE);
			// With the media controller removed, the video plays without on-screen controls. The
			// prepared listener hides the spinner and starts playback once loading is done.
			pVideoView.setMediaController(null);
			pVideoView.requestFocus();
			pVideoView.setVideoPath(pPiViList.get(0).getmOriginUrl());
			pVideoView
			.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// 播放完成回调
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (pVideoView != null) {
						// On completion the video is rewound and stopped, and the play icon is
						// shown again. notifyDataSetChanged then rebinds the rows.
						pVideoView.seekTo(0);
						pVideoView.stopPlayback();
						pVideoProgress.setVisibility(View.GONE);
						pVideoController.setVisibility(View.VISIBLE);
						notifyDataSetChanged();// 刷新了视图
					}
				}
			});
		pVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// 准备播放回调
			@Override
			public void onPrepared(MediaPlayer mp) {
				pVideoProgress.setVisibility(View.GONE);
				pVideoView.start();
			}
		});
	} else {
		// Reset state: the video is hidden and the controller and thumbnail are shown. Stopping
		// playback clears anything a recycled view was still playing for another row.
		pVideoView.setVisibility(View.GONE);
		pVideoProgress.setVisibility(View.GONE);
		pVideoController.setVisibility(View.VISIBLE);
		pVideoImage.setVisibility(View.VISIBLE);
		if (pVideoView != null) {
			pVideoView.seekTo(0);
			pVideoView.stopPlayback();
		}

		pVideoImage.recycle();
		CacheUtils.getCacheUtils();
		// The thumbnail URL of the first media entry is loaded into the recycled CustomView
		// through CacheUtils.
		CacheUtils.cacheimg(pPiViList.get(0).getmThumbnailUrl(), pVideoImage);//缩略图
	}

	// Tapping the thumbnail opens the detail screen for the first entry's original URL, in both
	// the playing and the reset state.
	pVideoImage.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			showVideoDetails(pPiViList.get(0).getmOriginUrl());
		}
	});
}

	/**
	 * pJson receives the original media URL; a null value opens nothing. The
	 * overridePendingTransition cast requires mContext to be an Activity, or it throws
	 * ClassCastException.
	 */
	private void showVideoDetails(String pJson) {// 1.视频
		mLog4j.info("pJson==" + pJson);
		if (pJson != null) {
			Intent intent = new Intent(mContext, ActVideoDetails.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", pJson);
			bundle.putString("type", "Roid");
			bundle.putSerializable("playlist", null);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.zoom_in,
					R.anim.alpha_out);
		}
	}

	/**
	 * More than four photos gives three columns and two to four give two, so 5 photos make two
	 * rows of three and 4 make a 2x2 grid. One photo gives a single column. With zero photos
	 * nothing is changed, so the views keep whatever state the recycled row had.
	 */
	public void handleImageContent(GridView pGridView, ImageView pPicThumbnail,
			final List<DataPiViUrl> pPiViList) {
		int lPhotosNum = pPiViList.size();
		if (lPhotosNum > 1) {
			AdpGridImages lAdpGridImages = new AdpGridImages(mContext);
			pGridView.setVisibility(View.VISIBLE);
			pPicThumbnail.setVisibility(View.GONE);
			if (lPhotosNum > 4) {
				pGridView.setNumColumns(3);
			} else {
				pGridView.setNumColumns(2);
			}

			lAdpGridImages.setDataPiViUrlList(pPiViList);
			pGridView.setAdapter(lAdpGridImages);
			// The listener receives the tapped cell's index, which is passed on as the starting
			// photo.
			pGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pPosition, long id) {
					handlePhotosInfos(pPiViList, pPosition);
				}
			});

		} else if (lPhotosNum == 1) {
			AdpGridImages lAdpGridImages = new AdpGridImages(mContext);

			pGridView.setVisibility(View.VISIBLE);
			pPicThumbnail.setVisibility(View.GONE);
			pGridView.setNumColumns(1);
			lAdpGridImages.setDataPiViUrlList(pPiViList);
			pGridView.setAdapter(lAdpGridImages);
			pGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pPosition, long id) {
					handlePhotosInfos(pPiViList, pPosition);
				}
			});
		}
	}

	/**
	 * Both URL lists are rebuilt on every tap, in the same order as pPiViList. An empty thumbnail
	 * URL falls back to the original URL. For example, {a,""} and {b,bt} give thumbnails [a,bt]
	 * and images [a,b]. A null thumbnail URL would throw.
	 */
	private void handlePhotosInfos(final List<DataPiViUrl> pPiViList,
			int pPosition) {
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
		showAllDetails(pPosition);// 启动详细的图片的activity
	}

	private void showAllDetails(int pPosition) {
		// The index must fall inside both lists; otherwise a toast is shown and no screen is
		// opened.
		if ((pPosition < mImageUrlList.size())
				&& pPosition < mThumbnailUrlList.size()) {
			Intent lIntent = new Intent(mContext, ActAllDetails.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", pPosition);
			// The casts succeed because handlePhotosInfos creates both lists as ArrayList.
			bundle.putStringArrayList("imageUrls",
					(ArrayList<String>) mImageUrlList);
			bundle.putStringArrayList("thumbnaiUrls",
					(ArrayList<String>) mThumbnailUrlList);
			lIntent.putExtras(bundle);
			mContext.startActivity(lIntent);
		} else {
			Toast.makeText(mContext, "圈子数据不准确！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * pList must be an ArrayList for the cast; each URL is logged before the pager screen is
	 * opened with the start position.
	 */
	protected void startImagePagerActivity(List<String> pList, int pPosition) {
		Intent intent = new Intent(mContext, ActPhotosPager.class);
		intent.putExtra("urls", (ArrayList<String>) pList);
		for (int pK = 0; pK < pList.size(); pK++) {
			mLog4j.info("传入的数据为:" + pList.get(pK));
		}
		intent.putExtra("position", pPosition);
		mContext.startActivity(intent);
	}

	protected void deleteDialog(Context pContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");

		// Confirming deletes the post held by mCommentHolder when the button is pressed;
		// cancelling only closes the dialog.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteCircle();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();// -->得到对话框 --->显示对话框
	}

	/**
	 * Called with the entered text after CommentCallBack.showComment. The author is the stored
	 * user's nickname, and the comment is posted to mCommentHolder's post.
	 */
	public void onCommentSuccess(String pContent) {
		mDataComment = new DataComment();
		mDataComment.setmAuthor(SharePreferUtil.loadUser(mContext)
				.getUserNink());
		mDataComment.setmContent(pContent);

		addComment(pContent);
	}

	private void showComment(String pAuthor, String pContent) {
		if (mCommentHolder != null) {
			// Appends the comment built in onCommentSuccess when the blog has a comment list,
			// and the list refresh then redraws it through setCommentLayout.
			if (mCommentHolder.getmDataBlog().getmComment() != null) {
				mCommentHolder.getmDataBlog().getmComment().add(mDataComment);
			}
			notifyDataSetChanged();
		}
	}

	private void setCommentLayout(ShareHolder mHolder, int position) {
		List<DataComment> lDataCommentList = mList.get(position).getmComment();
		// Clearing first is required because a recycled row still holds the comment views of the
		// post it showed before.
		mHolder.mLinearLayout.removeAllViews();
		if (lDataCommentList != null) {
			for (int i = 0; i < lDataCommentList.size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.item_comment_content, null);
				TextView comment = (TextView) view
						.findViewById(R.id.tv_comment_value);
				TextView name = (TextView) view
						.findViewById(R.id.tv_comment_name);
				// Each comment gets its own inflated item showing "author:" and the content, so a
				// post with two comments adds two children.
				name.setText(lDataCommentList.get(i).getmAuthor() + ":");
				comment.setText(lDataCommentList.get(i).getmContent());
				mHolder.mLinearLayout.addView(view);
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag set in getView leads back to the tapped row's holder. mCommentHolder is
			// replaced on every click; praise and comment requests keep their own holder, so only
			// the delete callback's result goes to the row tapped last.
			mCommentHolder = (ShareHolder) v.getTag();
			if (mCommentHolder != null) {
				switch (v.getId()) {
				case R.id.tv_person_comment:// 评论
					if (mCommentCallBack != null) {
						mCommentCallBack.showComment();
					}
					break;
				case R.id.tv_person_laud:// 点赞
					allowAddPraise();
					break;
				case R.id.tv_community_del:
					deleteDialog(mContext);
					break;
				default:
					break;
				}
			}
		}
	};

	private void allowAddPraise() {
		mLog4j.info("getmBlogId():" + mCommentHolder.getmDataBlog().getmBlogId());
		mLog4j.info("position:" + mCommentHolder.getmPosition());
		// Status "1" marks the post as already praised and only shows a toast; any other value
		// sends a request, and a null status would throw.
		if (mCommentHolder.getmDataBlog().getmStatus().equals("1")) {
			Toast.makeText(mContext, "已经点赞！", Toast.LENGTH_LONG).show();
		} else {
			addPraise(mCommentHolder.getmDataBlog());
		}
	}

	private void addPraise(DataBlog pDataBlog) {
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("circleInfoId", pDataBlog.getmBlogId());
		lParam.put("userId", UserUtils.getUid(mContext.getApplicationContext()));
		// wrapCB binds the holder tapped now, so the reply updates this row even if another row is
		// tapped before it arrives.
		new FunApiMethod(mContext, wrapCB(mCommentHolder, mHandlePraiseCB)).g1HttpApi("addPraise", lParam);
	}

	/**
	 * For the length of each callback, mCommentHolder is set to the holder of the row that made
	 * the request. The finally block restores it, even when the callback throws JSONException. For
	 * example, after a praise tap on row 2 and a comment tap on row 5, the praise reply updates
	 * row 2 and mCommentHolder then points back to row 5.
	 */
	private FunApiMethod.HandleWithDataCB wrapCB(final ShareHolder pHolder,
			final FunApiMethod.HandleWithDataCB pCB) {
		return new FunApiMethod.HandleWithDataCB() {
			@Override
			public void netConnectFail(String pServerTip) {
				ShareHolder lLast = mCommentHolder;
				mCommentHolder = pHolder;
				try { pCB.netConnectFail(pServerTip); } finally { mCommentHolder = lLast; }
			}

			@Override
			public void operationFail(String pServerTip) throws JSONException {
				ShareHolder lLast = mCommentHolder;
				mCommentHolder = pHolder;
				try { pCB.operationFail(pServerTip); } finally { mCommentHolder = lLast; }
			}

			@Override
			public void handleWithData(String pDataJson) throws JSONException {
				ShareHolder lLast = mCommentHolder;
				mCommentHolder = pHolder;
				try { pCB.handleWithData(pDataJson); } finally { mCommentHolder = lLast; }
			}
		};
	}

	/**
	 * Network and server failures are ignored, so the row keeps its old state.
	 */
	private FunApiMethod.HandleWithDataCB mHandlePraiseCB = new FunApiMethod.HandleWithDataCB() {
		@Override
		public void netConnectFail(String pServerTip) {
		}

		@Override
		public void operationFail(String pServerTip) throws JSONException {
		}

		@Override
		public void handleWithData(String pDataJson) throws JSONException {
			JSONObject lData = (new JSONObject(pDataJson)).getJSONObject("data");
			mLog4j.info("lData:" + lData);
			// getString throws JSONException when "praiseId" is missing, so the count below is
			// only raised for a reply that carries it.
			lData.getString("praiseId");

			DataBlog lDataBlog = mCommentHolder.getmDataBlog();
			// Setting status "1" makes later taps on this post show the toast instead of sending
			// another request. The count goes up by one, for example "7" to "8", and a non-numeric
			// count throws NumberFormatException.
			lDataBlog.setmStatus("1");
			int lPraiseNum = Integer.parseInt(lDataBlog.getmPraise()) + 1;
			lDataBlog.setmPraise("" + lPraiseNum);
			mCommentHolder.mLaudTV.setText("" + lPraiseNum);
		}
	};

	private void addComment(String pContent) {
		// The text is sent as a hex string of its bytes in the platform default charset, through
		// DesCipher.bytesToHex.
		String lContentHex = DesCipher.bytesToHex(pContent.getBytes());
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("circleInfoId", mCommentHolder.getmDataBlog().getmBlogId());
		lParam.put("userId", UserUtils.getUid(mContext.getApplicationContext()));
		lParam.put("content", lContentHex);
		new FunApiMethod(mContext, wrapCB(mCommentHolder, mHandleCommentCB)).g1HttpApi("addComment",
				lParam);
	}

	/**
	 * Failures are ignored; the local comment list only changes after a reply that contains
	 * "commentId".
	 */
	private FunApiMethod.HandleWithDataCB mHandleCommentCB = new FunApiMethod.HandleWithDataCB() {
		@Override
		public void netConnectFail(String pServerTip) {
		}

		@Override
		public void operationFail(String pServerTip) throws JSONException {
		}

		@Override
		public void handleWithData(String pDataJson) throws JSONException {
			JSONObject lData = (new JSONObject(pDataJson)).getJSONObject("data");
			mLog4j.info("lData:" + lData);
			lData.getString("commentId");
			// Appends the pending mDataComment to the holder's post and refreshes the list.
			showComment(mDataComment.getmAuthor(), mDataComment.getmContent());// 本地显示

			DataBlog lDataBlog = mCommentHolder.getmDataBlog();
			String lCommentNum = "0";
			if (lDataBlog.getmComment() != null) {
				lCommentNum = "" + (lDataBlog.getmComment().size() + 1);
			}
			mCommentHolder.mCommentTV.setText(lCommentNum);

		}
	};

	/**
	 * Deletes the post of mCommentHolder as it is when the dialog is confirmed.
	 */
	private void deleteCircle() {
		Map<String, Object> lParam = new HashMap<String, Object>();
		lParam.put("circleInfoId", mCommentHolder.getmDataBlog().getmBlogId());
		lParam.put("userId", UserUtils.getUid(mContext.getApplicationContext()));
		new FunApiMethod(mContext, mHandleDeleteCircleCB).g1HttpApi(
				"deleteCircle", lParam);
	}

	private FunApiMethod.HandleWithDataCB mHandleDeleteCircleCB = new FunApiMethod.HandleWithDataCB() {
		@Override
		public void netConnectFail(String pServerTip) {
		}

		@Override
		public void operationFail(String pServerTip) throws JSONException {
		}

		@Override
		public void handleWithData(String pDataJson) throws JSONException {
			JSONObject lData = (new JSONObject(pDataJson)).getJSONObject("data");
			mLog4j.info("lData:" + lData);
			// optString returns "" for a missing dataCode, which counts as a failure. On "200" the
			// row is removed by the position stored in the holder at its last bind, and the list
			// refreshes.
			if (lData.optString("dataCode").equals("200")) {
				Toast.makeText(mContext, "删除成功!", Toast.LENGTH_LONG).show();
				mList.remove(mCommentHolder.getmPosition());
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "删除失败!", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Looks up each row view once and stores itself as the view's tag. It also keeps the post and
	 * position that getView last bound to the row, which the click handlers and server callbacks
	 * read.
	 */
	private class ShareHolder {
		public RelativeLayout mRLContent, mRLImage, mRLVideo;
		VideoView mVideoView;
		CustomView mVideoImage;
		ImageView mPicThumbnail;
		ImageView mVideoController;
		ProgressBar mVideoProgress;
		public TextView mContentTV, mCommentTV, mLaudTV, mDeleteBT;
		public LinearLayout mLinearLayout;
		public TextView mTimeTV;
		public TextView mDayTV;
		public TextView mLocationTV;
		public GridView mGridView;

		/**
		 * @return the mDataBlog
		 */
		public DataBlog getmDataBlog() {
			return mDataBlog;
		}

		/**
		 * @param mDataBlog
		 *            the mDataBlog to set
		 */
		public void setmDataBlog(DataBlog mDataBlog) {
			this.mDataBlog = mDataBlog;
		}

		private DataBlog mDataBlog;

		public ShareHolder(View view) {
			mRLContent = (RelativeLayout) view.findViewById(R.id.rl_content);
			mRLImage = (RelativeLayout) view
					.findViewById(R.id.rl_content_image);
			mRLVideo = (RelativeLayout) view
					.findViewById(R.id.rl_content_video);
			mVideoView = (VideoView) view.findViewById(R.id.vv_video_view);
			mVideoImage = (CustomView) view.findViewById(R.id.iv_video_image);
			mPicThumbnail = (ImageView) view.findViewById(R.id.iv_photo_thumbnail);
			mVideoController = (ImageView) view.findViewById(R.id.iv_video_controller);
			mVideoProgress = (ProgressBar) view.findViewById(R.id.pb_video_waiting);
			mContentTV = (TextView) view.findViewById(R.id.tv_content_text);
			mCommentTV = (TextView) view.findViewById(R.id.tv_person_comment);
			mLaudTV = (TextView) view.findViewById(R.id.tv_person_laud);
			mDeleteBT = (TextView) view.findViewById(R.id.tv_community_del);
			mLinearLayout = (LinearLayout) view
					.findViewById(R.id.llyt_xlistview_comment);
			mTimeTV = (TextView) view.findViewById(R.id.tv_community_time);
			mDayTV = (TextView) view.findViewById(R.id.tv_community_day);
			mLocationTV = (TextView) view.findViewById(R.id.tv_community_loc);
			mGridView = (GridView) view.findViewById(R.id.gv_content_images);
			view.setTag(this);
		}

		/**
		 * @return the mPosition
		 */
		public int getmPosition() {
			return mPosition;
		}

		/**
		 * @param mPosition
		 *            the mPosition to set
		 */
		public void setmPosition(int mPosition) {
			this.mPosition = mPosition;
		}

		private int mPosition;

	}
}
