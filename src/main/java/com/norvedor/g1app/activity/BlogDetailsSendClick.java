/*
 * Handles the back button and the two send buttons on the blog details screen. For either send,
 * empty input is ignored; otherwise the input is hidden, the text sent and the field cleared.
 */
package com.norvedor.g1app.activity;

import android.text.TextUtils;
import android.view.View;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;

class BlogDetailsSendClick implements View.OnClickListener {
	
	final ActBlogDetails blogDetails;
	
	BlogDetailsSendClick(ActBlogDetails blogDetails){
		this.blogDetails = blogDetails;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ib_title_left:
			blogDetails.handleBack();
			break;
		case R.id.btn_main_comment_send:
			String content = blogDetails.commentEdit.getText().toString();
            // Comment text is checked and sent untrimmed, so spaces alone are still sent as a
            // comment. Reply text is trimmed first, so spaces alone are ignored there.
            if (!TextUtils.isEmpty(content)) {
                LogUtil.error2(blogDetails.tag,"输入表情:"+content);

                blogDetails.hideComment();
                blogDetails.sendComment(content);
                blogDetails.commentEdit.setText("");
			}
			break;
		case R.id.btn_main_reply_send:
			if(!TextUtils.isEmpty(blogDetails.replyEdit.getText().toString().trim())){
				blogDetails.hideComment();
				//发送回复消息
				blogDetails.sendReply(blogDetails.replyEdit.getText().toString().trim());
				blogDetails.replyEdit.setText("");
			}
			break;
		}
	}
	
}
