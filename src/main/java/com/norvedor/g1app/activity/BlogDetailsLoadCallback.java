/*
 * Turns the blog detail response into screen state. onSuccess maps the data object to a DataBlog
 * with Gson and attaches the separately parsed comments. It then stores the blog on the activity,
 * fills the view, loads the car type image, sets the comment total, shows the comments and builds
 * one avatar per praise entry. Errors are ignored. Each avatar's click handler keeps this callback
 * to reach the activity and its blog later.
 */
package com.norvedor.g1app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.data.DataBlog;
import com.norvedor.g1app.data.DataComment;
import com.norvedor.g1app.data.DataPraise;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.basefunc.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlogDetailsLoadCallback implements ResultCallback {
	final ActBlogDetails blogDetails;
	
	BlogDetailsLoadCallback(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}
	
	@Override
	public void onSuccess(String response) throws JSONException {
		JSONObject resJson = new JSONObject(response);
		JSONObject obj = resJson.getJSONObject("data");
		LogUtil.error2(blogDetails.tag,"圈子详情数据:"+obj.toString());

		DataBlog blog = new Gson().fromJson(obj.toString(), DataBlog.class);
		// Each element of the comment array is converted on its own, and the resulting list is
		// attached with setmComment before the blog is shown.
		JSONArray jArray = obj.getJSONArray("comment");//评论数据
		LogUtil.error2(blogDetails.tag,"评论数据:"+jArray.toString());
		List<DataComment> datas = new ArrayList<>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject entity = jArray.getJSONObject(i);
			DataComment comm = new Gson().fromJson(entity.toString(), DataComment.class);
			datas.add(comm);
		}
		blog.setmComment(datas);
		// The blog must be stored here, because the lines below read blogDetails.blog rather than
		// the local variable.
		blogDetails.blog = blog;
		blogDetails.fillBlog(blog);
		CachedImageLoader carTypeLoader = new CachedImageLoader(blogDetails.context);
		carTypeLoader.loadImage(blogDetails.carTypeLayout, "abd", blogDetails.blog.getmCarType(),R.drawable.sonice_cars_03);
		obj.put("userPhoto","blogdetails");
		String commentsTotal = blog.getmCommentsTotal();
		// The total arrives as text: "12" becomes 12, while null or non-numeric text throws
		// NumberFormatException and ends onSuccess before the comments are shown.
		blogDetails.commentTotalNum = Integer.parseInt(commentsTotal);
		blogDetails.postCommentUpdate();
		blogDetails.comments = blogDetails.blog.getmComment();
		blogDetails.showComments(blogDetails.comments);

		// The avatar row is shown only when at least one praise entry exists, and its label shows
		// the entry count, so three entries show "3".
		if(blogDetails.blog.getPraise().size() > 0){
			blogDetails.avatarScrollView.setVisibility(View.VISIBLE);
			List<DataPraise> datapraise = blogDetails.blog.getPraise();
			blogDetails.praiseNumText.setText(datapraise.size() + "");
			// Each avatar is 35 dp square with a 7 dp left margin, converted to pixels for the
			// screen density. One LayoutParams object is shared by every added view.
			int praiseWidth = DensityUtil.dip2px(blogDetails,35);
			LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(praiseWidth, praiseWidth);
			avatarParams.leftMargin = DensityUtil.dip2px(blogDetails,7);
			for(int i=0;i<datapraise.size();i++){
				View view = LayoutInflater.from(blogDetails.context).inflate(R.layout.listitem_users_list,null);
				RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_avatar);
				// The handler keeps index i and looks up the praise entry only when clicked.
				relativeLayout.setOnClickListener(new BlogDetailsPraiseUserClick(this, i));
				CachedImageLoader avatarLoader = new CachedImageLoader(blogDetails.context);
				// The cache key includes the index, such as "praiseusers0", so each avatar has its
				// own key.
				avatarLoader.loadImage(relativeLayout, "praiseusers" + i, datapraise.get(i).getLogo(),R.drawable.load_err);

				blogDetails.usersAvatarLayout.addView(view, avatarParams);
			}
		}else {
			blogDetails.avatarScrollView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(String message) {
		
	}

	@Override
	public void onNetworkError(String err) {
		
	}
	
}
