/*
 * getView rebinds each row from the DataBlog at its position: text, publish time, images in a
 * RelativeLayout grid, and inline comments. Row taps reach praise, openComments or
 * showDeleteDialog through BlogListActionListener. Image taps reach onChildViewClick. Like and
 * delete requests are posted with NetworkRequest, and their callbacks change blogs directly and
 * then call notifyDataSetChanged.
 */
package com.norvedor.g1app.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvedor.g1app.R;
import com.norvedor.g1app.activity.ActAllDetails;
import com.norvedor.g1app.activity.ActUserBlogList;
import com.norvedor.g1app.basefunc.DensityUtil;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.data.DataPiViUrl;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of ActUserBlogList (listitem_blog_list): a user's posts with their images, comments, likes
 * and, on the user's own page, a delete button. The activity's handler and list footer are
 * passed in; the footer shows "未发表圈子" once the last post is deleted.
 */
public class ListController extends BaseAdapter {
    final String logTag = getClass().getSimpleName();
    final Handler handler;
    final ActUserBlogList activity;
    final List<DataBlog> blogs;
    private final String pubUserId;
    final View footerView;
    /**
     * Also controls whether images load; setScrolling toggles setSkipLoad on it.
     */
    private CachedImageLoader imageLoader;

    /** image area width in dp */
    private final int imageAreaWidthDp = 231;
    /** single image height in dp */
    private final int singleImageHeightDp = 130;

    /** 待删除的圈子位置 */
    private int deletePosition = -1;

    public ListController(Handler handler, ActUserBlogList activity, List<DataBlog> blogs,
                          String pubUserId, View footerView) {
        this.handler = handler;
        this.activity = activity;
        this.blogs = blogs;
        this.pubUserId = pubUserId;
        this.footerView = footerView;
        this.imageLoader = new CachedImageLoader(activity);
    }

    /**
     * Image loading is skipped while the list scrolls.
     */
    public void setScrolling(boolean scrolling) {
        imageLoader.setSkipLoad(scrolling);
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public Object getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlogListHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_blog_list, null);
            holder = new BlogListHolder(convertView);
        } else {
            holder = (BlogListHolder) convertView.getTag();
        }
        DataBlog blog = blogs.get(position);

        // 只有自己的主页显示 "删除"
        if (pubUserId.equals(UserUtils.getUid(activity.getApplicationContext()))) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.contentText.setText(blog.getmContent().trim());
        bindImages(holder, position);
        bindComments(holder, blog);

        // A post from the 7th of March at 14:05:09 shows "3月 14:05:09" here and "7" in dayText.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("M月 HH:mm:ss");
        SimpleDateFormat dayFormatter = new SimpleDateFormat("d");
        holder.timeText.setText(timeFormatter.format(blog.getPubTime().getTime()));
        holder.dayText.setText(dayFormatter.format(blog.getPubTime().getTime()));
        holder.locationText.setText(blog.getmDetailAddress());
        holder.laudText.setText(blog.getmPraise());
        holder.commentText.setText(blog.getmCommentsTotal());

        View.OnClickListener actionListener = new BlogListActionListener(this, position);
        holder.laudText.setOnClickListener(actionListener);
        holder.commentText.setOnClickListener(actionListener);
        holder.deleteButton.setOnClickListener(actionListener);
        return convertView;
    }

    /**
     * Lays the post's images out as CommunityAdapter does: 1, 2 or 3 columns of cells whose ids
     * start at 1; a tap on a cell reaches onChildViewClick.
     */
    private void bindImages(BlogListHolder holder, int position) {
        // Both views start hidden on every bind, because a recycled row may have shown them
        // before.
        holder.gridView.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.imagesLayout.removeAllViews();
        List<DataPiViUrl> list = blogs.get(position).getmPiViUrls();
        int imagesNum = list.size();
        // A post with no images hides the whole content area and adds no cells.
        if (imagesNum == 0) {
            holder.contentLayout.setVisibility(View.GONE);
            return;
        }
        holder.contentLayout.setVisibility(View.VISIBLE);

        // 1 image gives 1 column, 2 to 4 images give 2, and 5 or more give 3.
        int column = 1;
        if (imagesNum > 4) {
            column = 3;
        } else if (imagesNum > 1) {
            column = 2;
        }
        // The 231 dp width is split across the columns: 3 columns give cells 77 dp wide. Cells are
        // square except for a single image, which is 231 × 130 dp.
        int imageWidth = DensityUtil.dip2px(activity, imageAreaWidthDp) / column;
        int imageHeight = column == 1 ? DensityUtil.dip2px(activity, singleImageHeightDp)
                : DensityUtil.dip2px(activity, imageAreaWidthDp) / column;
        // The play icon shrinks with the cells: 60 dp for one column, 30 for two, 20 for three.
        int playWidth = DensityUtil.dip2px(activity, 60) / column;

        for (int i = 0; i < imagesNum; i++) {
            RelativeLayout pictureLayout = new RelativeLayout(activity);
            // Ids start at 1 because RelativeLayout rules point to cells by id, and an anchor of 0
            // means no anchor.
            pictureLayout.setId(i + 1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            if ((i / column) > 0) {
                // Each cell below the first row sits under the first cell of the row above. With 3
                // columns, i = 6 gives (2·3) − 3 + 1 = 4, the id of cell 3.
                params.addRule(RelativeLayout.BELOW, ((i / column) * column) - column + 1);
            }
            if (i % column != 0) {
                // id i belongs to cell i − 1, so each cell after the first in a row is placed to
                // the right of the one before it. For example, cell 5 sits right of id 5 (cell 4).
                params.addRule(RelativeLayout.RIGHT_OF, i);
            }
            // setMargins takes pixels, so the gap is 2 px whatever the screen density.
            params.setMargins(2, 2, 2, 2);
            pictureLayout.setLayoutParams(params);
            pictureLayout.setOnClickListener(new ViewClickListener(this, position));

            // A lone image is centre-cropped into its 231 × 130 dp cell; the key such as "0of3"
            // names image 0 of row 3.
            if (imagesNum == 1) {
                imageLoader.loadImage(pictureLayout, i + "of" + position, list.get(i).getmThumbnailUrl(),
                        R.drawable.imageload, ScaleType.CENTER_CROP, null);
            } else {
                imageLoader.loadImage(pictureLayout, i + "of" + position, list.get(i).getmThumbnailUrl(),
                        R.drawable.imageload);
            }
            // 视频显示播放图标
            if (list.get(i).getmOriginUrl().endsWith(".mp4") || list.get(i).getmOriginUrl().endsWith(".3gp")) {
                ImageView playView = new ImageView(activity);
                playView.setImageResource(R.drawable.play);
                RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(playWidth, playWidth);
                playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                playView.setLayoutParams(playParams);
                pictureLayout.addView(playView);
            }
            holder.imagesLayout.addView(pictureLayout);
        }
    }

    private void bindComments(BlogListHolder holder, DataBlog blog) {
        holder.commentLayout.removeAllViews();
        List<DataComment> comments = blog.getmComment();
        // A null list leaves the comment area empty, because it was cleared just above.
        if (comments == null) {
            return;
        }
        for (DataComment comment : comments) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_comment_content, null);
            TextView name = (TextView) view.findViewById(R.id.tv_comment_name);
            TextView value = (TextView) view.findViewById(R.id.tv_comment_value);
            // type "2" 为回复: 回复的人 回复 被回复的人
            if ("2".equals(comment.getmType())) {
                name.setText(comment.getmCoverNickName() + "回复" + comment.getmAuthor() + ":");
                value.setText(comment.getmReplyContent());
            } else {
                name.setText(comment.getmAuthor() + ":");
                value.setText(comment.getmContent());
            }
            holder.commentLayout.addView(view);
        }
    }

    /**
     * Opens the image viewer on image cell of row.
     */
    public void onChildViewClick(int row, int cell) {
        DataBlog blog = blogs.get(row);
        List<DataPiViUrl> list = blog.getmPiViUrls();
        ArrayList<String> imageUrls = new ArrayList<String>();
        ArrayList<String> thumbnailUrls = new ArrayList<String>();
        for (DataPiViUrl url : list) {
            // 没有缩略图时用原图
            if (url.getmThumbnailUrl().equals("")) {
                // An empty thumbnail URL falls back to the original, so both lists keep one entry
                // per image in the same order.
                thumbnailUrls.add(url.getmOriginUrl());
            } else {
                thumbnailUrls.add(url.getmThumbnailUrl());
            }
            imageUrls.add(url.getmOriginUrl());
        }
        // The tapped cell must index into the image list; otherwise only a toast is shown.
        if (cell < imageUrls.size()) {
            Intent intent = new Intent(activity, ActAllDetails.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", cell);
            bundle.putString("blogid", blog.getmBlogId());
            bundle.putString("content", blog.getmContent());
            bundle.putStringArrayList("imageUrls", imageUrls);
            bundle.putStringArrayList("thumbnaiUrls", thumbnailUrls);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "圈子数据不准确！", Toast.LENGTH_SHORT).show();
        }
    }

    final void praise(int position) {
        DataBlog blog = blogs.get(position);
        LogUtil.info2(logTag, "点赞 getmBlogId():" + blog.getmBlogId());
        // Status "1" means already liked, so no request is sent.
        if (blog.getmStatus().equals("1")) {
            Toast.makeText(activity, "已经点赞！", Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("circleInfoId", blog.getmBlogId());
            params.put("userId", UserUtils.getUid(activity.getApplicationContext()));
            new NetworkRequest(activity, new BlogListPraiseCallback(this, blog), false)
                    .postBuffer("addPraise", params);
        }
    }

    /**
     * Comments are read and written on the post's detail page.
     */
    final void openComments(int position) {
        activity.openBlogDetail(blogs.get(position));
    }

    final void showDeleteDialog(int position) {
        // The position is kept here because the dialog's listener does not carry it;
        // onDialogConfirmed reads it back.
        deletePosition = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ConfirmDialogListener(this));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * 确认删除圈子
     */
    public void onDialogConfirmed() {
        // The blog is looked up when the user confirms. BlogDeleteCallback keeps that object and
        // removes it by identity when the reply arrives.
        DataBlog blog = blogs.get(deletePosition);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("circleInfoId", blog.getmBlogId());
        params.put("userId", UserUtils.getUid(activity.getApplicationContext()));
        new NetworkRequest(activity, new BlogDeleteCallback(this, blog)).postBuffer("deleteCircle", params);
    }
}
