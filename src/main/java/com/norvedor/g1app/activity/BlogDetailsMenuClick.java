/*
 * Dispatches blog details menu clicks by view id. The comment menu item copies or deletes
 * depending on its label, and the more-comments button loads the page at currentPage.
 */
package com.norvedor.g1app.activity;

import android.view.View;
import android.widget.TextView;

import com.norvedor.g1app.R;

class BlogDetailsMenuClick implements View.OnClickListener {
	
	final ActBlogDetails blogDetails;
	
	BlogDetailsMenuClick(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.tv_message_item_delete:
	        	// Both actions share this view id, so the choice rests on the exact label text
	        	// "复制" or "删除". Any other label does nothing.
	        	if (((TextView) v).getText().toString().equals("复制")) {
					//复制
					blogDetails.copyComment();
	        	}else if(((TextView) v).getText().toString().equals("删除")){
	        		//删除
	        		blogDetails.deleteComment();
				}
				break;
			case R.id.btn_blogdetail_comment_more:
				blogDetails.loadComments(blogDetails.currentPage);
				break;
		}
	}
	
}
