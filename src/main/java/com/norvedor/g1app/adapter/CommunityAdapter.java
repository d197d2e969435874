/*
 * Binds a list of blog posts to list rows and handles each row's actions: praise, comment, reply,
 * comment deletion, text copy, location and image popups, and the detail, image viewer and user
 * screens. getView fills a recycled BlogViewHolder and attaches small listener objects that call
 * back into this adapter's package-level methods. Network actions post parameter maps through
 * NetworkRequest, with callback objects that each receive this adapter. Replies and deletions read
 * shared fields (currentPosition, commentPosition, replyType, commentId and others), which must be
 * set before addReply or deleteComment runs. New comments instead use commentHolder.
 */
package com.norvedor.g1app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAllDetails;
import com.norvedor.g1app.activity.ActBlogDetails;
import com.norvedor.g1app.activity.ActUserBlogList;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.cacheimg.ImageLoadCallback;
import com.norvedor.g1app.basefunc.listview.RefreshListView;
import com.norvedor.g1app.data.DataAllCarType;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.data.DataPiViUrl;
import com.norvedor.g1app.fragment.FrgCommunity;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityAdapter extends BaseAdapter {

	Context context;

	Dialog dialog;

	final String logTag = getClass().getSimpleName();
	/** copy type */
	private final int TYPE_COPY = 1;
	/** delete type */
	private final int TYPE_DELETE = 2;

	/**
	 * The backing list, which the listener and callback classes also read. setBlogs must supply it
	 * before the list asks for a count or for views.
	 */
	List<DataBlog> blogs;
	private PopupWindow deletePopup;
	private TextView deleteView;

	/**
	 * The copy popup's natural size, measured once when the popup is built and used to center it
	 * over the text.
	 */
	private int popupWidth;
	private int popupHeight;

	/** image area width in dp */
	final int imageAreaWidthDp = 231;
	/** single image height in dp */
	final int singleImageHeightDp = 130;

	private FrgCommunity fragment;

	/**
	 * The row whose blog receives a new comment. submitComment reads its position without a null
	 * check, so it must be set before addComment.
	 */
	BlogViewHolder commentHolder;
	/**
	 * The position sent to the blog detail screen by openBlogDetail.
	 */
	int blogPosition;
	/**
	 * Built by addComment and appended to the blog's comments by addPendingComment.
	 */
	private DataComment pendingComment;

	private CachedImageLoader viewUtils;

	private BaseAdapter self = this;

	private DataAllCarType carType;

	/**
	 * Overwritten by each getView call, so it holds the comment total of the row bound last.
	 */
	String commentsTotal = "0";

	public CommunityAdapter(FrgCommunity frgCommunity,
			RefreshListView mXListView) {
		super();
		this.fragment = frgCommunity;
		this.context = frgCommunity.getActivity();
		this.viewUtils = new CachedImageLoader(context);
		carType = SharePreferUtil.loadCarType(context);// 车型库
		// Scales the width from zero to full with the pivot on the right and bottom edges, so the
		// view unfolds from its right side while the height stays the same.
		scaleIn = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 1f);
		scaleIn.setDuration(200);
		scaleIn.setFillAfter(true);
		scaleIn.setStartOffset(-1);
		scaleIn.setAnimationListener(scaleInListener);
		// The reverse of scaleIn: the width collapses toward the right edge, and fill-after keeps
		// the view collapsed once it ends.
		scaleOut = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);

		scaleOut.setDuration(200);
		scaleOut.setFillAfter(true);
		scaleOut.setAnimationListener(scaleOutListener);

	}

	/**
	 * A row status of "1" means the blog is already praised, so the tap cancels the praise; any
	 * other status submits one.
	 */
	void onPraiseClicked(final BlogViewHolder holder) {

		LogUtil.info2(logTag,
				"getmBlogId():"
						+ blogs.get(holder.getPosition()).getmBlogId());

		LogUtil.info2(logTag, "position:" + holder.getPosition());
		// The box stays disabled after this method returns, so further taps are ignored, and
		// nothing in this method enables it again.
		holder.laudBox.setEnabled(false);
		holder.laudBox.startAnimation(createPraiseAnimation());
		if (blogs.get(holder.getPosition()).getmStatus().equals("1")) {
			cancelPraise(holder);
		} else {
			submitPraise(holder);
		}

	}

	/**
	 * Collects the blog's image urls and opens the image viewer.
	 * 
	 * @param position
	 * @param imagePosition
	 */
	void openImageViewer(int position, final int imagePosition) {
		// Builds two parallel lists with one entry per media item: the full urls, and thumbnails
		// that fall back to the full url when empty. Both lists therefore have the same length.
		List<DataPiViUrl> list = blogs.get(position).getmPiViUrls();
		imageUrls = new ArrayList<String>();
		thumbnailUrls = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getmThumbnailUrl().equals("")) {
				thumbnailUrls.add(list.get(i).getmOriginUrl());
			} else {
				thumbnailUrls.add(list.get(i).getmThumbnailUrl());
			}
			imageUrls.add(list.get(i).getmOriginUrl());
		}
		startImageDetail(imagePosition, blogs.get(position).getmBlogId(), blogs
				.get(position).getmContent());
	}

	/**
	 * pop menu init 初始化pop
	 */
	void showCopyMenu(int type, TextView contentText) {
		// The popup is built once and reused; later calls change only its label and its position.
		if (deletePopup == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_message_delete, null);
			deleteView = (TextView) view
					.findViewById(R.id.tv_message_item_delete);
			deleteView.setOnClickListener(copyClickListener);
			deletePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural size
			// before the popup has ever been shown.
			view.measure(0, 0);
			popupWidth = view.getMeasuredWidth();
			popupHeight = view.getMeasuredHeight();
			deletePopup.setBackgroundDrawable(new BitmapDrawable());
			deletePopup.setOutsideTouchable(true);
			deletePopup.setFocusable(true);
			deletePopup.setAnimationStyle(R.anim.anim_alpha_in);

		}
		// Any type other than copy or delete leaves the previous label in place.
		if (type == TYPE_COPY) {
			deleteView.setText("复制");
		} else if (type == TYPE_DELETE) {
			deleteView.setText("删除");
		}
		// With a null view only the label changes, and nothing is shown.
		if (contentText != null) {
			int[] position = new int[2];
			contentText.getLocationOnScreen(position);
			// Stored for copyToClipboard, which copies this text.
			copyText = contentText.getText().toString();
			// Centers the popup over the text, 50dp above its top. For example, text at x = 100
			// with width 400 and a popup width of 120 gives x = 100 + 200 - 60 = 240.
			deletePopup.showAtLocation(
					contentText,
					Gravity.NO_GRAVITY,
					position[0] + contentText.getWidth() / 2 - popupWidth / 2,
					position[1] - DensityUtil.dip2px(context, 50));
		}
	}

	/**
	 * 
	 * 
	 * @param position
	 * @param blogId
	 * @param content
	 */
	private void startImageDetail(int position, String blogId, String content) {
		// An index past the end of either list shows a toast instead of opening the viewer.
		if (position < imageUrls.size() && position < thumbnailUrls.size()) {
			Intent intent = new Intent(context, ActAllDetails.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putString("blogid", blogId);
			bundle.putString("content", content);
			// The casts hold because openImageViewer fills both fields with ArrayList instances.
			// The receiving screen reads these extras by key, so every key string must match there
			// exactly.
			bundle.putStringArrayList("imageUrls", (ArrayList<String>) imageUrls);
			bundle.putStringArrayList("thumbnaiUrls", (ArrayList<String>) thumbnailUrls);
			intent.putExtras(bundle);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			Toast.makeText(context, "圈子数据不准确！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 
	 * @param locationMsg
	 * @param view
	 * @param context
	 */
	void showLocationPopup(String locationMsg, View view, Context context) {
		// A new popup is built on each call. The background drawable together with the
		// outside-touch setting lets a touch outside the popup close it.
		View viewItem = LayoutInflater.from(this.context).inflate(
				R.layout.pop_loc_details, null);
		TextView locDetails = (TextView) viewItem
				.findViewById(R.id.tv_loc_details);
		locDetails.setText(locationMsg);
		PopupWindow popupWindow = new PopupWindow(viewItem,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewItem.measure(0, 0);
		int locDetailsW = viewItem.getMeasuredWidth();
		int locDetailsH = viewItem.getMeasuredHeight();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 显示popWindow
		if (view != null) {
			int[] position = new int[2];
			view.getLocationOnScreen(position);
			// A view whose top lies above this screen height gets the popup below it with the up
			// background; a lower view gets it above with the down background.
			int splitZone = this.context.getResources()
					.getDimensionPixelOffset(R.dimen.loc_details_split_height);
			if (position[1] < splitZone) {
				locDetails.setBackgroundResource(R.drawable.loc_details_up);
				popupWindow.setAnimationStyle(R.style.pop_up_loc_anim);
				// The popup's right edge lines up with the view's left edge, and the popup sits
				// 40px below the view's top.
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
						position[0] - locDetailsW, position[1] + 40);

			} else {
				locDetails.setBackgroundResource(R.drawable.loc_details_down);
				popupWindow.setAnimationStyle(R.style.pop_down_loc_anim);
				// The popup's bottom sits 30px above the view's top.
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
						position[0] - locDetailsW, position[1] - locDetailsH
								- 30);

			}
		}

	}

	private ResultCallback createCancelCallback(BlogViewHolder holder) {
		return new CancelPraiseCallback(this, holder);
	}

	/**
	 * Request code 4 lets the fragment tell this result apart. blogPosition is sent as the
	 * position, so it must already hold the row index.
	 */
	void openBlogDetail(DataBlog blog) {
		Intent intent = new Intent(context, ActBlogDetails.class);
		intent.putExtra("blogid", blog.getmBlogId());
		intent.putExtra("position", blogPosition);
		fragment.startActivityForResult(intent, 4);
	}

	/**
	 * 把待提交的评论加入所在圈子
	 */
	final void addPendingComment() {
		// With no chosen row this does nothing; otherwise the new comment appears locally without
		// a reload.
		if (commentHolder != null) {
			blogs.get(commentHolder.getPosition()).getmComment()
					.add(pendingComment);
			notifyDataSetChanged();
		}
	}

	/**
	 * 点赞提交回调
	 * 
	 * @param holder2
	 * @return
	 */
	private ResultCallback createPraiseCallback(BlogViewHolder holder2) {

		return new PraiseCallback(this, holder2);
	}

	/**
	 * 
	 * 
	 * @param holder
	 */
	private void cancelPraise(final BlogViewHolder holder) {

		// Cancelling needs the praise id stored with the blog as well as the blog id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("circleInfoId", blogs.get(holder.getPosition()).getmBlogId());
		params.put("praiseId", blogs.get(holder.getPosition()).getmPraiseID());
		params.put("userId", UserUtils.getUid(context.getApplicationContext()));

		LogUtil.warn2(
				logTag,
				"取消提交标识："
						+ blogs.get(holder.getPosition()).getmContent()
						+ "取消点赞=" + params.toString());
		new NetworkRequest(context, createCancelCallback(holder), false)
				.postBuffer("canclePraise", params);
	}

	/**
	 * This only stores the new count. Nothing is redrawn, so the caller must notify the list for
	 * the change to show.
	 */
	public void updateCommentCount(int currentPosition, String count) {
		LogUtil.info2(logTag, "评论总数变化");
		blogs.get(currentPosition).setmCommentsTotal(count);

	}

	private void submitPraise(BlogViewHolder holder) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("circleInfoId",
				blogs.get(holder.getPosition()).getmBlogId());
		params.put("userId", UserUtils.getUid(context.getApplicationContext()));

		LogUtil.warn2(
				logTag,
				"点赞提交标识:" + blogs.get(holder.getPosition()).getmContent()
						+ "点赞提交:" + params.toString());
		// The holder goes to the callback so that the result can reach the row that was tapped.
		new NetworkRequest(context, createPraiseCallback(holder), false)
				.postBuffer("addPraise", params);
	}

	/***
	 * 
	 * 添加评论
	 */
	public void addComment(String string) {
		LogUtil.info2(logTag, "评论001");
		// Comments built here get type "1"; replies built in addReply get type "2".
		pendingComment = new DataComment();
		pendingComment.setmAuthor(SharePreferUtil.loadUser(context)
				.getUserNink());
		pendingComment.setmContent(string);
		pendingComment.setmType("1");
		submitComment(string);
	}

	/**
	 * blogs must be non-null because toString is called on it. The list is kept by reference, and
	 * no redraw is triggered here.
	 */
	public void setBlogs(List<DataBlog> blogs) {
		LogUtil.info2(logTag, "圈子=" + blogs.toString());
		this.blogs = blogs;
	}

	/**
	 * Filled by openImageViewer and read by startImageDetail; both stay null until an image is
	 * first opened.
	 */
	private List<String> imageUrls = null;
	private List<String> thumbnailUrls = null;

	/**
	 * 点赞动画
	 */
	Animation.AnimationListener praiseAnimationListener = new PraiseAnimationListener(this);
	/**
	 * The constructor attaches these listeners to scaleIn and scaleOut. That works because field
	 * initializers run before the constructor body.
	 */
	Animation.AnimationListener scaleInListener = new ShowAnimationListener(this);
	Animation.AnimationListener scaleOutListener = new HideAnimationListener(this);
	/**
	 * A view waiting to be hidden; clearPendingView plays scaleOut on it once and then drops it.
	 */
	View pendingView;

	/**
	 * Runs when the praise animation ends; with no pending view it does nothing.
	 */
	public void clearPendingView() {
		if (pendingView != null) {
			pendingView.startAnimation(scaleOut);
			pendingView = null;
		}
	}

	/**
	 * Both animations are built in the constructor and shared by every row.
	 */
	ScaleAnimation scaleIn;
	ScaleAnimation scaleOut;
	/**
	 * Receives the result of deleteComment's request.
	 */
	private ResultCallback deleteCallback = new DeleteCommentCallback(this);

	/**
	 * 创建动画
	 * 
	 * @return
	 */
	private AnimationSet createPraiseAnimation() {
		// Grows from 10% to full size around a point 30% across and halfway down, over 500ms. Only
		// this child carries praiseAnimationListener, so its end triggers clearPendingView.
		Animation showAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
				0.5f);
		showAnimation.setDuration(500);
		showAnimation.setFillAfter(true);
		showAnimation.setAnimationListener(praiseAnimationListener);
		Animation alphaAnimation = new AlphaAnimation(0.1f, 1f);
		alphaAnimation.setDuration(500);
		// false lets each child keep its own interpolator, and fill-after keeps the final frame.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(showAnimation);
		set.setFillAfter(true);
		set.addAnimation(alphaAnimation);
		return set;
	}

	/**
	 * copy function listener
	 */
	private OnClickListener copyClickListener = new ActionClickListener(this);

	/**
	 * text to copy
	 */
	private String copyText = "";

	/**
	 * 复制内容到剪切板
	 */
	final void copyToClipboard() {
		// Uses the older text-only clipboard API. deletePopup must already exist, which is true
		// once showCopyMenu has run.
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(copyText);
		Toast.makeText(context, "内容已复制到剪切板！", Toast.LENGTH_SHORT).show();
		deletePopup.dismiss();
	}

	/**
	 * comment and praise button listener
	 */
	private OnClickListener praiseClickListener = new ItemClickListener(this);

	/**
	 * The reply being built: addReply creates it and appendReplyLocally adds it to the blog's
	 * comments.
	 */
	DataComment replyComment;

	/**
	 * Shared target state read by deleteComment, addReply, submitReply, appendReplyLocally and
	 * removeComment. It must point at the target blog and comment before those calls.
	 */
	int currentPosition;

	String authorNickname = "";
	String replyToNickname = "";
	String userId = "";
	String commentId = "";
	/**
	 * In addReply, type "2" picks replyToNickname as the author; appendReplyLocally appends only
	 * types "1" and "2".
	 */
	String replyType = "";
	/**
	 * The text of the comment being replied to, encoded and sent with each reply.
	 */
	String commentText = "";

	/**
	 * 删除
	 */
	public void deleteComment() {

		// Names the comment by commentId and replyType within the blog at currentPosition.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", replyType);
		params.put("commentId", commentId);
		params.put("circleInfoId", blogs.get(currentPosition).getmBlogId());
		params.put("userId", UserUtils.getUid(context.getApplicationContext()));
		new NetworkRequest(context, deleteCallback).postBuffer("deleteComment",
				params);
	}

	final void removeComment() {
		// commentPosition is an int, so this removes by index. It must point at the same comment
		// that deleteComment sent.
		blogs.get(currentPosition).getmComment().remove(commentPosition);
		notifyDataSetChanged();
	}

	/**
	 * The index of the target comment in the blog's comment list.
	 */
	int commentPosition;

	String pendingText = "";

	/**
	 * 提交评论服务器
	 * 
	 * @param string
	 */
	private void submitComment(String string) {
		LogUtil.info2(logTag, "评论002");
		// getBytes uses the platform default charset; the bytes pass through DesCipher.bytesToHex
		// before they are sent.
		byte[] b1 = string.getBytes();
		final String text = DesCipher.bytesToHex(b1);

		Map<String, Object> params = new HashMap<String, Object>();

		// This throws if commentHolder is null, since it is read without a check.
		params.put("circleInfoId",
				blogs.get(commentHolder.getPosition()).getmBlogId());
		params.put("userId", UserUtils.getUid(context.getApplicationContext()));
		params.put("content", text);
		// The result goes to CommentCallback.
		new NetworkRequest(context, commentCallback, false).postBuffer(
				"addComment", params);
	}

	/**
	 * 添加回复
	 * 
	 * 
	 * @param string
	 */
	public void addReply(String string) {

		replyComment = new DataComment();
		// Type "2" names the reply after replyToNickname; any other type uses authorNickname.
		if (replyType.equals("2")) {
			replyComment.setmAuthor(replyToNickname);
		} else {
			replyComment.setmAuthor(authorNickname);
		}
		replyComment.setmCoverNickName(SharePreferUtil.loadUser(context)
				.getUserNink());
		replyComment.setmReplyContent(string);
		replyComment.setmType("2");
		submitReply(string);
	}

	/**
	 * 
	 * 
	 * @param string
	 */
	private void submitReply(String string) {
		DataComment result;
		result = new DataComment();
		byte[] b1 = string.getBytes();
		String replyHex = DesCipher.bytesToHex(b1);

		// The replied-to comment text is encoded the same way as the reply and sent alongside it.
		byte[] b2 = commentText.getBytes();
		final String contentHex = DesCipher.bytesToHex(b2);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", contentHex);
		// userId is the shared target field, while the current user's id goes under coverUserId.
		params.put("userId", userId);
		params.put("circleInfoId", blogs.get(currentPosition).getmBlogId());
		params.put("replyContent", replyHex);
		params.put("coverUserId",
				UserUtils.getUid(context.getApplicationContext()));
		LogUtil.info2(this.logTag, "回复提交:" + params.toString());
		// CommentCallback2 handles the result and may call appendReplyLocally.
		new NetworkRequest(context, replyCallback, false).postBuffer(
				"addReplyComment", params);
	}

	/**
	 * 回复
	 */
	final void appendReplyLocally() {
		// Other types are not appended, but the list still redraws.
		if (replyType.equals("2") || replyType.equals("1")) {
			blogs.get(currentPosition).getmComment().add(replyComment);
		}
		notifyDataSetChanged();
	}

	/**
	 * 评论回调
	 */
	private ResultCallback commentCallback = new CommentCallback(this);

	/*
	 * image load call back
	 */
	private ImageLoadCallback imageLoadCallback = new NoOpImageCallback(this);

	/**
	 * 回复回调
	 */
	private ResultCallback replyCallback = new CommentCallback2(this);

	public DataBlog getBlog(int position) {
		return blogs.get(position);
	}

	/**
	 * 圈子处理
	 * 
	 * @param holder
	 * @param position
	 */
	public void bindImages(BlogViewHolder holder, final int position) {
		// Blogs with no media hide the image area and return. Otherwise the area is rebuilt with
		// one cell per item.
		List<DataPiViUrl> list = blogs.get(position).getmPiViUrls();
		int imagesNum = list.size();
		if (imagesNum > 0) {
			holder.imagesLayout.setVisibility(View.VISIBLE);
		} else {
			holder.imagesLayout.setVisibility(View.GONE);
			return;
		}
		/*
		 * 确定布局
		 */
		int column = 1;
		// One item uses one column, two to four use two, and five or more use three; three items,
		// for example, give two columns.
		if (imagesNum == 1) {
			column = 1;
		} else if (imagesNum > 4) {
			column = 3;
		} else if (imagesNum > 1) {
			column = 2;
		}
		// Cells split the 231dp width evenly. A single cell is 130dp tall and the others are
		// square; at density 2, two columns give 462 / 2 = 231px square cells.
		int imageWidth = DensityUtil.dip2px(context, imageAreaWidthDp) / column;
		int imageHeight = column == 1 ? DensityUtil.dip2px(context,
				singleImageHeightDp) : DensityUtil.dip2px(context, imageAreaWidthDp)
				/ column;
		// The play icon shrinks with the column count, from 60dp for one column to 20dp for three.
		int playWidth = DensityUtil.dip2px(context, 60) / column;
		LogUtil.info2(logTag,
				"图片布局-getChildCount=" + holder.imagesLayout.getChildCount());
		// Holders are recycled, so cells left from an earlier row must be removed first.
		if (holder.imagesLayout.getChildCount() != 0) {
			holder.imagesLayout.removeAllViews();
		}

		for (int i = 0; i < imagesNum; i++) {
			RelativeLayout pictureLayout = new RelativeLayout(context);
			// Ids start at 1, so cell i has id i + 1; the layout rules below refer to other cells
			// by these ids.
			pictureLayout.setId(i + 1);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					imageWidth, imageHeight);
			// From the second row on, each cell sits below the previous row's first cell. With
			// three columns, i = 4 goes below id 3 - 3 + 1 = 1, the first cell.
			if ((i / column) > 0) {
				params.addRule(RelativeLayout.BELOW, ((i / column) * column)
						- column + 1);
			}
			// A cell that is not first in its row sits right of the previous cell, whose id is i;
			// for example, i = 4 goes right of id 4, which is cell 3.
			if (i % column != 0) {
				params.addRule(RelativeLayout.RIGHT_OF, i);
			}
			params.setMargins(2, 2, 2, 2);// 拉开下缘
			pictureLayout.setLayoutParams(params);
			pictureLayout.setOnClickListener(new PositionClickListener(this,
					position));

			list.get(i).getmThumbnailUrl();
			String url = list.get(i).getmThumbnailUrl();
			// A single image is center-cropped; other counts use the loadImage overload without a
			// scale type.
			if (imagesNum == 1) {
				if (viewUtils == null) {
					LogUtil.info2(logTag, "mFunCustomViewUtils==null");
				} else if (imageLoadCallback == null) {
					LogUtil.info2(logTag, "mImageLoadCallback==null");
				}
				viewUtils
						.loadImage(pictureLayout, i + "of" + position, url,
								R.drawable.imageload, ScaleType.CENTER_CROP,
								imageLoadCallback);
			} else {
				viewUtils.loadImage(pictureLayout, i + "of" + position, url,
						R.drawable.imageload, imageLoadCallback);
			}
			// An item whose full url ends in .mp4 or .3gp gets a play icon centered in its cell.
			if (list.get(i).getmOriginUrl().endsWith(".mp4")
					|| list.get(i).getmOriginUrl().endsWith(".3gp")) {
				ImageView playIV = new ImageView(context);
				playIV.setImageResource(R.drawable.play);
				android.widget.RelativeLayout.LayoutParams loreleyIV_param1 = new android.widget.RelativeLayout.LayoutParams(
						playWidth, playWidth);
				loreleyIV_param1.addRule(RelativeLayout.CENTER_IN_PARENT);
				playIV.setLayoutParams(loreleyIV_param1);
				pictureLayout.addView(playIV);
				// A single video cell swaps its tap listener for PositionTapListener, while cells
				// in a grid keep PositionClickListener.
				if (column == 1) {
					pictureLayout.setOnClickListener(new PositionTapListener(
							this, position));
				}

			}
			holder.imagesLayout.addView(pictureLayout);

		}

	}

	/**
	 * open other user's information
	 * 
	 * @param mBlog
	 */
	protected void openUserBlogList(DataBlog mBlog) {
		Intent intent = new Intent(context, ActUserBlogList.class);
		intent.putExtra("pubUserId", mBlog.getmAuthorId());
		intent.putExtra("nickname", mBlog.getmAuthor());
		intent.putExtra("signature", mBlog.getmSignature());
		intent.putExtra("headStr", mBlog.getmFace());
		intent.putExtra("type", "2");
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		// This throws if setBlogs has not supplied a list.
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return getBlog(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.error2(logTag, "getView");
		BlogViewHolder holder;
		// A recycled view reuses the holder stored in its tag; only new views are inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_community, null);
			holder = new BlogViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BlogViewHolder) convertView.getTag();
		}
		// Listeners are created again on every bind so they capture this row's position rather
		// than a recycled one.
		holder.contentText.setOnLongClickListener(new ItemLongClickListener(
				this, holder));
		bindImages(holder, position);

		viewUtils.loadImage(holder.avatarLayout, position + "avatar",
				blogs.get(position).getmFace(), R.drawable.default_avatar,
				imageLoadCallback);
		holder.avatarLayout.setOnClickListener(new AvatarClickListener(this,
				position));
		holder.nickName
				.setOnClickListener(new AuthorClickListener(this, position));
		viewUtils.loadImage(holder.carLayout, position + "car", blogs.get(
				position).getmCarType(), R.drawable.sonice_cars_03,
				imageLoadCallback);

		holder.nickName.setText(blogs.get(position).getmAuthor());

		holder.contentText.setText(blogs.get(position).getmContent());

		// Praise and comment handlers read this position to find the row's blog.
		holder.setPosition(position);
		commentsTotal = blogs.get(position).getmCommentsTotal();
		holder.commentButton.setText(commentsTotal);
		// A new formatter is made for each row, and the pattern gives 24-hour time to the second.
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String format1 = simpleDateFormat1.format(blogs.get(position)
				.getPubTime().getTime());
		holder.timeText.setText(format1);
		holder.locationText.setText(blogs.get(position).getmDetailAddress());
		holder.locationText.setOnClickListener(new BlogLocationClickListener(
				this, position));

		// One shared listener serves both buttons and finds the row through the holder set as each
		// button's tag below.
		holder.commentButton.setOnClickListener(praiseClickListener);
		holder.laudBox.setText(blogs.get(position).getmPraise());
		holder.laudBox.setOnClickListener(praiseClickListener);
		// Status "1" shows the box checked, which matches the cancel branch in onPraiseClicked.
		if (blogs.get(position).getmStatus().equals("1")) {
			holder.laudBox.setChecked(true);
		} else {
			holder.laudBox.setChecked(false);
		}
		holder.commentButton.setTag(holder);
		holder.laudBox.setTag(holder);
		return convertView;
	}

	/**
	 * Passes the flag straight to the loader's setSkipLoad.
	 */
	public void setProgressVisible(boolean b) {
		viewUtils.setSkipLoad(b);
	}
}
