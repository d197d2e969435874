/*
 * Shows one circle post with its images, author details and comment thread, and lets the user
 * comment on it, reply to comments, copy the post text or delete their own comments. onCreate sets
 * up the views and asks the server for the post; every request goes through NetworkRequest, and
 * its result is handed to one of the ResultCallback objects built around this activity. Tapping a
 * comment copies that comment's fields into shared activity fields, and showReplyBox, submitReply
 * and deleteComment read those fields later, so those methods depend on a tap having happened
 * first. Text is hex-encoded before it is posted, while pendingComment keeps the plain text. The
 * keyboardOpen flag is shared by showInput, hideInput and tryHideComment to track whether the soft
 * keyboard is up.
 */
package com.norvedor.g1app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarCompat;
import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.BitmapCache;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.cacheimg.view.CustomView;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.data.DataPiViUrl;
import com.norvedor.g1app.data.DataPraise;
import com.norvedor.g1app.data.ReplyData;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.DesCipher;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.view.KeyboardListenRelativeLayout;
import com.norvedor.g1app.widget.EmoticonListener;
import com.norvedor.g1app.widget.EmoticonParser;
import com.norvedor.g1app.widget.EmoticonView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActBlogDetails extends BaseActivity implements EmoticonListener{
	/**
	 * The request methods sendComment and sendReply only post while this list is non-null.
	 */
	List<DataComment> comments;//全部评论集合
	/**
	 * Set from the tapped comment view's Integer tag, which showComments fills with the row index,
	 * or from the argument of showReplyBox.
	 */
	int replyIndex;//回复的评论index
	Context context;
	/**
	 * Only logged in markKeyboardOpen and showInput; those methods do not otherwise use it for
	 * layout.
	 */
	int keyboardHeight = 0;
	private ScaleAnimation zoomAnimation;
	HorizontalScrollView avatarScrollView;
	LinearLayout usersAvatarLayout;
	TextView praiseNumText;
	private TextView praiseDetailText;
	private TextView titleView;
	/**
	 * Both sizes are in dp and are converted with DensityUtil.dip2px in showBlogImages: 231 is the
	 * width shared by one row of thumbnails, and 130 is the height used when there is a single
	 * image.
	 */
	final int imageAreaWidth = 231;
	final int singleImageHeight = 130;
	final String tag = getClass().getSimpleName();
	private View titleLeftView;
	/**
	 * Selects the label and the placement of the shared popup in showPopupMenu.
	 */
	private final int copyAction = 1,deleteAction = 2;
	private RelativeLayout contentImagesLayout, userImageLayout;
	RelativeLayout carTypeLayout;
	private TextView usernameView, addressView, timeView;
	TextView contentView;
	private TextView noCommentView;
	private LinearLayout commentListLayout;
	View commentPanel,replyPanel;
	EditText commentEdit,replyEdit;
	Button commentSendButton,replySendButton,moreCommentButton;
	private int position;
	DataBlog blog;
	public int commentState = 0;
	public boolean inputVisible = false;
	public String pendingText = "";
	Animation.AnimationListener animationListener = new AnimationEndListener(this);
	PopupWindow popupWindow;
	private TextView deleteItemView;
	private int popupWidth,popupHeight;
	int commentCount=0;//评论数量
	//评论列表中每条评论所对应的内容，用以回调填写
	String commentContent="" ,commentType="", replyUserId="", coverNickName="", author="",commentId="";
	String pendingReply ="";
	private boolean keyboardOpen=false;
	private String copiedText="";
    EmoticonView emoticonView;
    ImageView emojiButton,replyEmojiButton;
    private KeyboardListenRelativeLayout rootLayout;
	private InputMethodManager inputMethodManager;
	/**
	 * Built by sendComment or sendReply from the plain text and the current user before the
	 * request goes out, so the send callback can show the new entry without reloading.
	 */
	DataComment pendingComment;
	/**
	 * Sent to EventBus subscribers by postCommentUpdate as "lCommentNum".
	 */
	int commentTotalNum;
	boolean commentFlag;//是否已评论
	boolean loaded=false;
	/**
	 * Both lists are filled together by prepareImageViewer and are null until it runs;
	 * startImageViewer reads them.
	 */
	private List<String> originUrls=null,thumbnailUrls= null;
	String lastResult = "";
	/**
	 * Builds the popup only once and then reuses it for both actions, changing just its label.
	 * Copy centres the popup over the view, 50dp above the view's top, and records the view's text
	 * for copyComment. Delete centres it on the first third of the view's width, 30dp above the
	 * top. With a null view the label changes but nothing is shown.
	 */
	void showPopupMenu(int i, View v) {
		if (popupWindow == null) {
			View popView = LayoutInflater.from(context).inflate(
					R.layout.popwindow_message_delete, null);
			deleteItemView = (TextView) popView
					.findViewById(R.id.tv_message_item_delete);
			deleteItemView.setOnClickListener(menuClickListener);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Measuring with 0,0 (unspecified) gives the popup's natural size, which is used below
			// to centre it horizontally on the anchor.
			popView.measure(0, 0);
			popupWidth = popView.getMeasuredWidth();
			popupHeight = popView.getMeasuredHeight();
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside the popup dismisses it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.anim.anim_alpha_in);
		}
		if (i==copyAction) {
			deleteItemView.setText("复制");
		}else if (i == deleteAction) {
			deleteItemView.setText("删除");
		}

		if (v != null) {
			if (i==copyAction){
				int[] location = new int[2];
				v.getLocationOnScreen(location);
			    copiedText = ((TextView)v).getText().toString();
			    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 
						- popupWidth / 2, location[1]
						- DensityUtil.dip2px(context, 50));
			}else if (i==deleteAction){
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 3
						- popupWidth / 2, location[1]
						- DensityUtil.dip2px(context, 30));
			}
		
		}
	}
	
    /**
     * While the keyboard is open, the first tap only closes the input. A later tap stores the
     * comment's content, type, names and id in activity fields for showReplyBox, submitReply and
     * deleteComment. If the tapped comment was written by the current user, the delete popup
     * opens; otherwise the reply box opens aimed at that writer.
     */
    void handleCommentClick(View v,DataComment item){
        if (tryHideComment()) {
        	replyIndex = (Integer) v.getTag();
        	ReplyData data= new ReplyData();
        	commentContent = item.getmContent();
        	commentType=item.getmType();
        	coverNickName = item.getmCoverNickName();
        	author = item.getmAuthor();
        	commentId=item.getmCommentId();
        	data.setmType(commentType);
        	data.setmCoverNickName(coverNickName);
        	data.setmAuthor(author);
        	// In a type "2" entry the replier is the cover user, so ownership is checked against
        	// getmCoverUserId. In a plain comment it is checked against getmUid.
        	if (item.getmType().equals("2")) {//回复评论
    			LogUtil.error2(tag, "getUserID:"+SharePreferUtil.loadUser(context).getUserID());
    			LogUtil.error2(tag, "getUserNink:"+SharePreferUtil.loadUser(context).getUserNink());
    			LogUtil.error2(tag, "getmCoverUserId:"+item.getmCoverUserId());
    			LogUtil.error2(tag, "getmCoverNickName:"+item.getmCoverNickName());
    			if (SharePreferUtil.loadUser(context).getUserID().equals(item.getmCoverUserId())){
    				showPopupMenu(deleteAction, v);
    			}else{
    				replyUserId =item.getmCoverUserId();
    	            showReplyBox(0);
    			}
			} else {//新评论
    			LogUtil.error2(tag, "getUserID:"+SharePreferUtil.loadUser(context).getUserID());
    			LogUtil.error2(tag, "getUserNink:"+SharePreferUtil.loadUser(context).getUserNink());
    			LogUtil.error2(tag, "getmUid:"+item.getmUid());
    			LogUtil.error2(tag, "getmAuthor:"+item.getmAuthor());
    			if (SharePreferUtil.loadUser(context).getUserID().equals(item.getmUid())) {
    				showPopupMenu(deleteAction, v);
				}else {
	    			replyUserId = item.getmUid();
	    			showReplyBox(0);
				}
			}
        	
        }
    
    }
    
    /**
     * Fills the post header: the image grid, the author avatar loaded with the default avatar as
     * placeholder, name, address, publish time and text.
     */
    void fillBlog(DataBlog pData) {
		// 填充图片
    	showBlogImages(pData.getmPiViUrls());	
		CachedImageLoader imageLoader = new CachedImageLoader(context);
		imageLoader.loadImage(userImageLayout, "abd", pData.getmFace(),
				R.drawable.default_avatar);
		usernameView.setText(pData.getmAuthor());
		addressView.setText(pData.getmDetailAddress());
		// The publish time is formatted as year-month-day with a 24-hour clock, for example
		// 2015-03-07 14:05:09.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(pData.getPubTime().getTime());
		timeView.setText(date);
		contentView.setText(pData.getmContent());
        String mPraise="";
        for (int i=0;i<pData.getPraise().size();i++){
            mPraise+= pData.getPraise().get(i).getNickName(); 
            if (i!=pData.getPraise().size()-1) { 
                mPraise+= ",";
			}
        }
	}
    
    @Override
	public void onEmoticonDelete() {
		// The down and up events act as one backspace press. It is sent to both edit boxes.
		commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		replyEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		replyEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	/**
	 * Swaps the comment bar for the reply bar, then focuses the reply box and opens the keyboard.
	 * The hint names the cover nickname for type "2" and the author otherwise, so commentType,
	 * coverNickName and author must already hold the target's values.
	 */
	public void showReplyBox(int index) {
		replyIndex = index;
		replyPanel.setVisibility(View.VISIBLE);
		commentPanel.setVisibility(View.INVISIBLE);
		if (commentType.equals("2")) {//回复评论
			replyEdit.setHint("回复" + coverNickName + ":");
		} else {//新评论
			replyEdit.setHint("回复" + author + ":");
		}

		replyEdit.requestFocus();
		showInput();
	}
	
	/**
	 * Opens ActUserBlogList for a comment's writer. openPraiser and openCoverAuthor below send the
	 * same extra keys and type "2", and take the values from a praiser or from the replying cover
	 * user instead.
	 */
	protected void openCommentAuthor(final DataComment item) {
		Intent intent = new Intent(context, ActUserBlogList.class);
		intent.putExtra("pubUserId", item.getmUid());
		intent.putExtra("nickname", item.getmAuthor());
		intent.putExtra("signature", item.getmSignature());
		intent.putExtra("headStr", item.getmLogo());
		intent.putExtra("type", "2");

		context.startActivity(intent);
	}
	
	protected void openPraiser(final DataPraise item) {
		Intent intent = new Intent(context, ActUserBlogList.class);
		intent.putExtra("pubUserId", item.getUserId());
		intent.putExtra("nickname", item.getNickName());
		intent.putExtra("signature", item.getSignature());
		intent.putExtra("headStr", item.getLogo());
		intent.putExtra("type", "2");
		context.startActivity(intent);
	}
	
	protected void openCoverAuthor(final DataComment item) {
		Intent intent = new Intent(context, ActUserBlogList.class);
		intent.putExtra("pubUserId", item.getmCoverUserId());
		intent.putExtra("nickname", item.getmCoverNickName());
		intent.putExtra("signature", item.getmCoverSignature());
		intent.putExtra("headStr", item.getmCoverLogo());
		intent.putExtra("type", "2");

		context.startActivity(intent);
	}

	
	private ResultCallback replyCallback=new BlogDetailsUnlikeCallback(this), listCallback = new BlogDetailsLikeCallback(this);
	@Override
	public void onEmoticonSelected(String name) {
        Editable editable = commentEdit.getText(); //获取EditText的文字
        int start = commentEdit.getSelectionEnd();
        if(commentEdit.getText().length()<79) {
            String codeText = EmoticonParser.getInstance(context).getEmojiText(name);
            SpannableStringBuilder ssb = new SpannableStringBuilder(codeText);
            // The drawable is looked up by the resource name "emoji_" plus the emoticon name, so
            // each emoticon name needs a matching drawable.
            int imageId = getResources().getIdentifier("emoji_" + name, "drawable", getPackageName());       
            Drawable drawable = getResources().getDrawable(imageId);

            drawable.setBounds(0, 0,  (int) (1.0 * drawable.getIntrinsicWidth()), (int) (1.0 * drawable.getIntrinsicHeight())); //这里设置图片的大小，否则会根据实际的大小显示
            ImageSpan span = new ImageSpan(drawable);
            ssb.setSpan(span, 0, codeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(start < commentEdit.length()) {
                editable.insert(start, ssb);//光标所在的位置插入emoji图片
            } else {
                editable.append(ssb);//这个时候光标在最后,直接加载后面
            }
            // Moving the selection by the code text's length places the cursor after the inserted
            // emoji, so the next emoji goes after it.
            commentEdit.setSelection(start + codeText.length());
            
            Editable editable1 = replyEdit.getText(); //获取EditText的文字
            int start1 = replyEdit.getSelectionEnd();
            if(replyEdit.getText().length()<79) {
                String codeText1 = EmoticonParser.getInstance(context).getEmojiText(name);
                SpannableStringBuilder ssb1 = new SpannableStringBuilder(codeText1);
                int imageId1 = getResources().getIdentifier("emoji_" + name, "drawable", getPackageName());       
                Drawable drawable1 = getResources().getDrawable(imageId1);

                drawable1.setBounds(0, 0,  (int) (1.0 * drawable1.getIntrinsicWidth()), (int) (1.0 * drawable1.getIntrinsicHeight())); //这里设置图片的大小，否则会根据实际的大小显示
                ImageSpan span1 = new ImageSpan(drawable1);
                ssb1.setSpan(span1, 0, codeText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(start1 < replyEdit.length()) {
                    editable1.insert(start1, ssb1);//光标所在的位置插入emoji图片
                } else {
                    editable1.append(ssb1);//这个时候光标在最后,直接加载后面
                }
                replyEdit.setSelection(start1 + codeText1.length());
            }
        }
	}
	
    int currentPage=1;
	/**
	 * Rebuilds the whole comment list from resultList. An empty or null list hides the list and
	 * shows the no-comment label. Each row's text gets a link span, and type "2" rows also get a
	 * clickable span on the name of the person being replied to. Rows and content views are tagged
	 * with their index for handleCommentClick.
	 */
	public void showComments(final List<DataComment> resultList) {
		if (resultList!=null && resultList.size() >0) {
			
			commentListLayout.setVisibility(View.VISIBLE);
			if (commentListLayout.getChildCount() != 0) {
				commentListLayout.removeAllViews();
			}
			for (int index = 0; index < resultList.size(); index++) {

				final DataComment item = resultList.get(index);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				LayoutInflater commentInflater = LayoutInflater.from(context);
				// 评论
				View v = commentInflater.inflate(R.layout.listitem_comment, null);
				RelativeLayout userAvatarLayout = (RelativeLayout) v.findViewById(R.id.iv_user_avatar);
				TextView nameView = (TextView) v.findViewById(R.id.tv_nick_name);
				TextView timeView = (TextView) v.findViewById(R.id.tv_community_time);
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(resultList.get(index).getCommentTime().getTime());
				timeView.setText(date);
				TextView contentView = (TextView) v.findViewById(R.id.tv_content_text);

				contentView.setMinHeight(30);
				contentView.setBackgroundResource(R.drawable.cust_btnbg_all);
				contentView.setPadding(0, 0, 5, 5);
				contentView.setText(index + "");

				String mStrUserName = resultList.get(index).getmAuthor();
				nameView.setText(mStrUserName);

				nameView.setOnClickListener(new BlogDetailsCommentClick(this, item));
				String whole = "";
				SpannableStringBuilder textBuilder = null;
				int start = 0;
				int end = 0;
				// The type string must parse as an integer. Type 1 is a plain comment showing the
				// writer's avatar; type 2 is a reply and shows the replier's (cover) name and
				// avatar.
				switch (Integer.parseInt(resultList.get(index).getmType())) {
				case 1:
					whole = resultList.get(index).getmContent();
					textBuilder = new SpannableStringBuilder(
							whole);
					end = textBuilder.length();
					
					CachedImageLoader imageLoader0 = new CachedImageLoader(context);
					imageLoader0.loadImage(userAvatarLayout, index + "",
							resultList.get(index).getmLogo(),
							R.drawable.default_avatar);
					userAvatarLayout.setOnClickListener(new BlogDetailsCommentNameClick(this, item));
					break;
				case 2:
					String lCoverStr = resultList.get(index).getmCoverNickName();
					nameView.setText(lCoverStr);
					nameView.setOnClickListener(new BlogDetailsCommentActionClick(this, item));
					CachedImageLoader imageLoader1 = new CachedImageLoader(context);
					imageLoader1.loadImage(userAvatarLayout, index + "",
							resultList.get(index).getmCoverLogo(),
							R.drawable.default_avatar);
					LogUtil.error2(tag, "lCoverStr=" + lCoverStr);
					LogUtil.error2(tag, "lCoverStr+++="
							+ lCoverStr.length());
					String lContentStr = resultList.get(index).getmReplyContent();
					LogUtil.error2(tag, "lContentStr="
							+ lContentStr);
					LogUtil.error2(tag, "lContentStr+++="
							+ lContentStr.length());
					// Example: with author "Ann" and reply "hi", the text is "回复Ann: hi". The name
					// span covers indices 2 to 5, and the link span runs from index 6 to the end.
					SpannableStringBuilder lSpanStrBlr = new SpannableStringBuilder(
							"回复" + mStrUserName + ": " + lContentStr);
					LogUtil.error2(tag, "lSpanStrBlr="
							+ lSpanStrBlr);
					LogUtil.error2(tag, "lSpanStrBlr+++="
							+ lSpanStrBlr.length());
					lSpanStrBlr.setSpan(new BlogDetailsCommentNameSpan(this, item), 2,
                            2 + mStrUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int start1 = 2 + mStrUserName.length() + 1;// "回复"+mStrUserName+":"的总长度
					int end1 = lSpanStrBlr.length();
					start = start1;
					end = end1;
					textBuilder = lSpanStrBlr;
					userAvatarLayout.setOnClickListener(new BlogDetailsCommentOptionClick(this, item));
					break;
				}

				contentView.setTag(index);
				v.setTag(index);
				LogUtil.error2(tag, "lStart+++="
						+ start);
				LogUtil.error2(tag, "lEnd++++++="
						+ end);
				// The row click passes this item to BlogDetailsCommentMenuClick; the content text
				// gets LinkMovementMethod so its spans respond to taps.
				v.setOnClickListener(new BlogDetailsCommentMenuClick(this, item));
				// 超链接点击事件
				BlogDetailsLinkSpan linkSpan = new BlogDetailsLinkSpan(this);
				textBuilder.setSpan(linkSpan, start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentView.setText(textBuilder);
				contentView.setMovementMethod(LinkMovementMethod.getInstance());

				commentListLayout.addView(v, lp);
			}
			// The count comes from the blog's own comment list, not from resultList.
			if (blog.getmComment()!=null) 	commentCount=blog.getmComment().size();
			
			Log.e("actblog", "lCommentNum:" + commentCount);
			// The more-comments button shows only when the count is a multiple of ten: 20 shows
			// it, 13 hides it.
			moreCommentButton.setVisibility(commentCount%10 == 0 ? View.VISIBLE : View.GONE);
			if (noCommentView.isShown()) {
				noCommentView.setVisibility(View.GONE);
			}
		}else {//无更多评论
			commentListLayout.setVisibility(View.GONE);
			noCommentView.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Returns to the plain comment bar: the reply bar is removed from layout, the keyboard and the
	 * emoji panel are hidden, and keyboardOpen is cleared through hideInput.
	 */
	public void hideComment() {
		LogUtil.error2(tag, "hideComment");
		commentPanel.setVisibility(View.VISIBLE);
		replyPanel.setVisibility(View.GONE);
		hideInput();
		emoticonView.setVisibility(View.GONE);
	}

	private ResultCallback commentListCallback = new BlogDetailsNextPageCallback(this);
	private ResultCallback deleteCallback = new BlogDetailsCommentDeleteCallback(this);
    /**
     * Lays out thumbnails in a RelativeLayout grid. One image fills a single column, 130dp high.
     * Two to four images use two columns and five or more use three, with square cells that split
     * the 231dp width evenly. Cells are built only while the container is empty, so a second call
     * with the same container keeps the first grid.
     */
    public void showBlogImages(final List<DataPiViUrl> imageUrls) {
        int width = 0;
        int height = 0;
        int margin = 0;
        int muplus = 3;
        int buttonw = 60;

        int imageCount = imageUrls.size();

        if (imageCount > 0) {
            contentImagesLayout.setVisibility(View.VISIBLE);
        } else {
            contentImagesLayout.setVisibility(View.GONE);
            return;
        }

        if (imageCount == 1) {
            muplus = 1;
        } else if (imageCount > 4) {
            muplus = 3;
        } else if (imageCount > 1) {
            muplus = 2;
        } else {
            muplus = 1;
        }
        // Example with 5 images: the grid has 3 columns, so each cell is a third of 231dp
        // converted to pixels, and the play button is a third of 60dp.
        width = (DensityUtil.dip2px(context, imageAreaWidth)) / muplus;
        height = width;
        if (muplus == 1) {
            height = DensityUtil.dip2px(context, singleImageHeight);
        }
        buttonw = (DensityUtil.dip2px(context, buttonw)) / muplus;
        int tID = margin;

        if (contentImagesLayout.getChildCount() == 0) {
            for (int i = 0; i < imageCount; i++) {
                RelativeLayout lay = new RelativeLayout(context);
                // Ids start at 1 because the RelativeLayout rules below refer to cells by id.
                lay.setId(i + 1);
                RelativeLayout.LayoutParams layPM = new RelativeLayout.LayoutParams(
                        width, height);

                // A cell past the first row is placed below the first cell of the row above. With
                // 3 columns, index 4 gets id 3/3*3-3+1 = 1, and index 7 gets 6-3+1 = 4, which is
                // the id of index 3.
                if (i / muplus > 0) {
                    tID = i / muplus * muplus - muplus + 1;
                    layPM.addRule(RelativeLayout.BELOW, tID);
                    tID = margin;
                }
                // A cell that does not start its row sits right of id i, which is the cell just
                // before it.
                if (i % muplus != 0) {
                    tID = i;
                    layPM.addRule(RelativeLayout.RIGHT_OF, tID);
                    tID = margin;
                }

                layPM.setMargins(2, 2, 2, 2);
                lay.setLayoutParams(layPM);

                lay.setOnClickListener(new BlogDetailsListItemClick(this, imageUrls));

                String imageUrl = imageUrls.get(i).getmThumbnailUrl();

                CustomView image = new CustomView(context);
                image.setBackgroundResource(R.color.bb_gray1);
                image.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                lay.addView(image);
                // Entries whose original URL ends in .mp4 or .3gp get a centred play icon over the
                // thumbnail.
                if (imageUrls.get(i).getmOriginUrl().endsWith(".mp4")
                		|| imageUrls.get(i).getmOriginUrl().endsWith(".3gp") ) {
					ImageView image1 = new ImageView(context);
					image1.setImageResource(R.drawable.play);
					RelativeLayout.LayoutParams mLayPM = new RelativeLayout.LayoutParams(
							buttonw, buttonw);
					mLayPM.addRule(RelativeLayout.CENTER_IN_PARENT);
					image1.setLayoutParams(mLayPM);
                    lay.addView(image1);
                }
                BitmapCache.getInstance().loadImageView(imageUrl, image);
                contentImagesLayout.addView(lay);
            }
        }

    }

	  /**
	   * Looks up every view of the layout and attaches the shared click listeners, touch
	   * listeners, text watchers and keyboard listeners. It must run after setContentView.
	   */
	  private void initViews() {
			avatarScrollView = (HorizontalScrollView) findViewById(R.id.hsv_users_avatar);
			usersAvatarLayout = (LinearLayout) findViewById(R.id.ll_users_avatar);
			praiseNumText = (TextView) findViewById(R.id.tv_praise_num);
			praiseDetailText = (TextView) findViewById(R.id.tv_praise_details);
			moreCommentButton = (Button) findViewById(R.id.btn_blogdetail_comment_more);
			moreCommentButton.setOnClickListener(menuClickListener);
			titleView = (TextView) findViewById(R.id.r_tv_title_text);
			titleView.setText(R.string.blogdetails);
			titleLeftView = findViewById(R.id.r_ib_title_left);
			titleLeftView.setVisibility(View.VISIBLE);
			titleLeftView.setOnClickListener(clickListener);
			contentImagesLayout = (RelativeLayout) findViewById(R.id.rl_content_images);
			userImageLayout = (RelativeLayout) findViewById(R.id.iv_blog_avatar);
			usernameView = (TextView) findViewById(R.id.tv_blog_username);
			addressView = (TextView) findViewById(R.id.tv_blog_address);
			timeView = (TextView) findViewById(R.id.tv_blogdetail_time);
			contentView = (TextView) findViewById(R.id.tv_blog_content);
			contentView.setOnLongClickListener(new BlogDetailsLongClick(this));
			carTypeLayout = (RelativeLayout) findViewById(R.id.iv_detail_car_type);
			commentPanel = findViewById(R.id.llyt_main_comment);
			commentEdit = (EditText) findViewById(R.id.edit_main_comment);
			replyPanel = findViewById(R.id.llyt_main_reply);
			replyEdit = (EditText) findViewById(R.id.edit_main_reply);
			replyEdit.setOnTouchListener(new BlogDetailsHideTouch(this));
			commentSendButton = (Button) findViewById(R.id.btn_main_comment_send);
			commentSendButton.setOnClickListener(clickListener);
			replySendButton = (Button) findViewById(R.id.btn_main_reply_send);
			replySendButton.setOnClickListener(clickListener);
			commentEdit.setOnTouchListener(new BlogDetailsActionDownTouch(this));
			commentEdit.addTextChangedListener(new CommentTextWatcher(this));
			replyEdit.addTextChangedListener(new ReplyTextWatcher(this));
			rootLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rlyt_main);
			rootLayout.setOnKeyboardStateChangedListener(new BlogDetailsDialogCallback(this));
			commentListLayout = (LinearLayout) findViewById(R.id.ll_blog_comment);
			View rootView = getWindow().getDecorView();
			// This global layout listener on the decor view gets the root view and is attached in
			// addition to the keyboard-state callback above.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new BlogDetailsKeyboardLayoutListener(this,rootView));
			noCommentView = (TextView) findViewById(R.id.tv_blog_comment_no);
		}
	  private View.OnClickListener menuClickListener = new BlogDetailsMenuClick(this);
	 
	  private View.OnClickListener clickListener = new BlogDetailsSendClick(this);

		/**
		 * Returns false and closes the input when the keyboard is open, so the first tap only
		 * dismisses it. When the keyboard is closed it returns true and the caller goes on.
		 */
		private boolean tryHideComment() {
			if (keyboardOpen) {
				hideComment();
				return false;
			}
			return true;
		}

		final void markKeyboardOpen() {
			keyboardOpen = true;
			Log.e("actblog", "moveUp:"+keyboardHeight);
			if (keyboardHeight > 100) { 
			}
		}

		/**
		 * toggleSoftInput flips the keyboard state, so the keyboardOpen guard keeps it from
		 * closing a keyboard that is already up.
		 */
		private void showInput() {
			if (!keyboardOpen) {
				inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				keyboardOpen = true;
				Log.e("actblog", "showInput mKeyboardHeight: "+keyboardHeight);
					markKeyboardOpen();
			}
		}

		/**
		 * Hides the keyboard for both edit boxes' windows. keyboardOpen is cleared even when the
		 * input method is not active.
		 */
		final void hideInput() {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						commentEdit.getApplicationWindowToken(),
						0); // 隐藏键盘
				inputMethodManager.hideSoftInputFromWindow(
						replyEdit.getApplicationWindowToken(),
						0); // 隐藏键盘
				}
			keyboardOpen = false;
		}
		
		/**
		 * Puts the text captured by the copy branch of showPopupMenu on the clipboard and
		 * dismisses the popup. The popup must already have been created.
		 */
		final void copyComment(){
	        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	        //数据放到剪切板中
	        cm.setText(copiedText);
	        Toast.makeText(context,"内容已复制到剪切板！",Toast.LENGTH_SHORT).show();
	        popupWindow.dismiss();
		}
		//返回键处理：恢复状态栏
		final void handleBack(){
			showStatusBar();
			finish();
		}
		/**
		 * Posts an Intent on the default EventBus carrying the list position this activity was
		 * opened with and the total comment count, so a subscriber can update that entry.
		 */
		final void postCommentUpdate() {
			//评论成功后更新对应条目的评论数量
			Intent intent = new Intent();
			LogUtil.error2(tag, "mPositon:"+position);
			LogUtil.error2(tag, "lCommentTotalNum:"+commentTotalNum);
			intent.putExtra("position", position);
			intent.putExtra("lCommentNum", commentTotalNum);
			EventBus.getDefault().post(intent);
		}
	  /**
	   * pContent is expected to be hex-encoded already, as sendComment does. The result goes to
	   * addCommentCallback.
	   */
	  private void submitComment(String pContent){
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("circleInfoId", blog.getmBlogId());
			data.put("userId", UserUtils.getUid(context.getApplicationContext()));
			data.put("content", pContent);
		NetworkRequest request = new NetworkRequest(context,
				addCommentCallback, false);
			request.postBuffer("addComment",data);
	  }
	  
		/**
		 * Two contents are posted: "content" is the hex of the comment being replied to, taken
		 * from handleCommentClick's commentContent, and "replyContent" is the new reply, already
		 * hex. "userId" is the user being answered, and "coverUserId" is the current user.
		 */
		private void submitReply(String pContent) {
			String content = DesCipher.bytesToHex(commentContent.getBytes());
			Map<String, Object> reply = new HashMap<String, Object>();
			reply.put("content",content);
			reply.put("userId", replyUserId);
			reply.put("circleInfoId", blog.getmBlogId());
			reply.put("replyContent", pContent);
			reply.put("coverUserId", UserUtils.getUid(context.getApplicationContext()));
			LogUtil.error2(tag, "回复提交:" + reply.toString());
			NetworkRequest request = new NetworkRequest(context,
					addCommentCallback, false);
			 request.postBuffer("addReplyComment",
			 reply);
		}

		
		private ResultCallback addCommentCallback =new BlogDetailsSendCommentCallback(this);
		void sendComment(String pString){
			// Content is sent hex-encoded. pendingComment holds the plain text so the send
			// callback can show it without reloading.
			String hex = DesCipher.bytesToHex(pString.getBytes());
			pendingComment = new DataComment();
			pendingComment.setmUid(SharePreferUtil.loadUser(this).getUserID());
			pendingComment.setmAuthor(SharePreferUtil.loadUser(this).getUserNink());
			pendingComment.setmLogo(SharePreferUtil.loadUser(this).getUserPic());
			pendingComment.setmContent(pString);
			pendingComment.setmType("1");
			pendingComment.getCommentTime().setTime(System.currentTimeMillis());
			if (comments != null) {
				submitComment(hex);
				}
		}
				/**
				 * Builds the reply entry as type "2" in the same shape showComments reads. The
				 * author is the person being answered, and the cover fields hold the current user,
				 * who is shown as the replier. The request is posted only while comments is
				 * non-null.
				 */
				void sendReply(String pString) {
					String hex = DesCipher.bytesToHex(pString.getBytes());
					
					pendingComment = new DataComment();
					if (commentType.equals("2")) {//回复评论
						pendingComment.setmAuthor(coverNickName);
					} else {//新评论
						pendingComment.setmAuthor(author);
					}
					pendingComment.setmUid(replyUserId);
					pendingComment.setmCoverUserId(SharePreferUtil.loadUser(this).getUserID());
					pendingComment.setmCoverLogo(SharePreferUtil.loadUser(this).getUserPic()); 
					pendingComment.setmCoverNickName(SharePreferUtil.loadUser(this).getUserNink());
					pendingComment.setmReplyContent(pString);
					pendingComment.setmType("2");// 回复评论type为2
					pendingComment.getCommentTime()
							.setTime(System.currentTimeMillis());
					if (comments != null) {
						submitReply(hex);

					}
				}
		 private ResultCallback detailCallback = new BlogDetailsLoadCallback(this);
		   /**
		    * Posts the post id and the current user's id, and the detail result goes to
		    * detailCallback.
		    */
		   private void loadBlogDetail(String pBlogId){
					LogUtil.error2(tag, "pBlogId:"+pBlogId);
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("circleInfoId", pBlogId);
					data.put("userId", UserUtils.getUid(getApplicationContext()));
					NetworkRequest request = new NetworkRequest(this,
							detailCallback);
				request.postBuffer("getCircleInfoDetail", data);
		    }
		   //获取评论
		   void loadComments(int page){
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("circleInfoId", blog.getmBlogId());
				data.put("currentPage", (page+1));
				NetworkRequest request = new NetworkRequest(context,commentListCallback);
				request.postBuffer("getCommentByCircleInfoId", data);
			}
		   /**
		    * Requires prepareImageViewer to have filled both URL lists. An index outside either
		    * list shows a toast instead of opening ActAllDetails.
		    */
		   private void startImageViewer(int pSelected) {
				hideComment();
		        if( pSelected < originUrls.size() && pSelected < thumbnailUrls.size() ){
		        	Intent intent=new Intent(context, ActAllDetails.class);
		        	Bundle bundle=new Bundle();
		        	bundle.putInt("position",pSelected);
		        	bundle.putString("blogid","");
		        	bundle.putString("content","");
		        	// These casts hold because prepareImageViewer creates both lists as ArrayList.
		        	bundle.putStringArrayList("imageUrls", (ArrayList<String>)originUrls);
		        	bundle.putStringArrayList("thumbnaiUrls", (ArrayList<String>)thumbnailUrls);
		        	intent.putExtras(bundle);
		        	context.startActivity(intent);
		        	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
		        	}else{
		        		Toast.makeText(context, "圈子数据不准确！", Toast.LENGTH_SHORT).show();
		        	}
			}

			/**
			 * Builds the parallel original and thumbnail URL lists and then opens the viewer at
			 * pIndex. A thumbnail URL that is empty falls back to the original URL, so both lists
			 * always have the same length.
			 */
			void prepareImageViewer(final List<DataPiViUrl> datas, final int pIndex) {
				originUrls = new ArrayList<String>(); // 大图路径
				thumbnailUrls = new ArrayList<String>(); // 缩略图路径
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).getmThumbnailUrl().equals(""))
						thumbnailUrls.add(datas.get(i).getmOriginUrl());
					else
						thumbnailUrls.add(datas.get(i).getmThumbnailUrl());
					originUrls.add(datas.get(i).getmOriginUrl());
				}
				startImageViewer(pIndex);
			}
			/**
			 * Sends the type and id of the comment last stored by handleCommentClick. The user id
			 * is added after the log line, so it does not appear in the log.
			 */
			public void deleteComment() {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("type", commentType);
				data.put("commentId", commentId);
				data.put("circleInfoId", blog.getmBlogId());
				LogUtil.error2(tag, "开始删除评论:" + data.toString());
				data.put("userId", UserUtils.getUid(context.getApplicationContext()));
				NetworkRequest request = new NetworkRequest(context,deleteCallback, false);
				request.postBuffer("deleteComment", data);
			}
	  
	    /**
	     * Makes the status bar non-translucent for this screen; showStatusBar restores it when
	     * leaving through handleBack.
	     */
	    public void toggleStatusBar(){
	        StatusBarCompat.setTranslucent(this, false, null);
	    }
	    
	    public void showStatusBar(){
	    	  StatusBarCompat.restore(this, true, null);
	    }
		/**
		 * Order matters here: the layout is set before any findViewById call, EventBus
		 * registration enables onEvent, and context is assigned before initViews attaches
		 * listeners that may use it. The launching intent must carry extras with "blogid" and
		 * "position", or reading the bundle fails.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_blog_details);
			toggleStatusBar();
		    EventBus.getDefault().register(this);

        emoticonView = (EmoticonView) findViewById(R.id.message_layout_emotes);       
        emoticonView.init(getApplicationContext(), this, getResources());
	        context = this;
	        initViews();
			try {
				// Decodes a fixed hex string as UTF-8 and only logs the emoticon name the parser
				// returns for it. An encoding failure is printed and then ignored.
				String instruction = "31f09f988432";
				String string = new String(DesCipher.hexToBytes(instruction),"utf-8");
				LogUtil.error2(tag, "表情:"+EmoticonParser.getInstance(context).getEmojiName(string));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        emojiButton=(ImageView) findViewById(R.id.mShowEmoji);
	        emojiButton.setOnClickListener(new BlogDetailsToggleClick(this));
	        replyEmojiButton=(ImageView) findViewById(R.id.mShowReplyEmoji);
	        replyEmojiButton.setOnClickListener(new BlogDetailsToggleShowClick(this));

	        Bundle bundle = getIntent().getExtras();
	        loadBlogDetail(bundle.getString("blogid"));
			position = bundle.getInt("position");
			contentImagesLayout = (RelativeLayout) findViewById(R.id.rl_content_images);
			
            // Scales from twice the size down to normal around the centre over 500 ms, and
            // setFillAfter keeps the final frame.
            zoomAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, 
            		Animation.RELATIVE_TO_SELF, 0.5f,
            		Animation.RELATIVE_TO_SELF, 0.5f);
            zoomAnimation.setDuration(500);
            zoomAnimation.setFillAfter(true);
            zoomAnimation.setAnimationListener(animationListener);
		}

		/**
		 * Unregisters from EventBus to match the registration in onCreate, and clears three view
		 * backgrounds before the activity is destroyed.
		 */
		@Override
		protected void onDestroy() {
			EventBus.getDefault().unregister(this);
			findViewById(R.id.btn_main_comment_send).setBackgroundResource(0);
			findViewById(R.id.edit_main_comment).setBackgroundResource(0);
			findViewById(R.id.ll_blog_comment).setBackgroundResource(0);
			System.gc();
			super.onDestroy();
		}

		/**
		 * Receives ReplyData posted on EventBus and opens the reply box using its type and names.
		 * replyUserId and commentContent are left as they were.
		 */
		public void onEvent(ReplyData data){
			commentType=data.getmType();
        	coverNickName = data.getmCoverNickName();
        	author = data.getmAuthor();
        	showReplyBox(0);
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first back press, without repeat, is consumed; it restores the status bar
	        // and finishes the activity.
	        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
	       		handleBack();
                return true;
	        }
			
			return super.onKeyDown(keyCode, event);
		}
}
