package com.norvedor.g1app.func;

/**
 * 评论回调
 *
 */
public interface CommentCallBack {
	/** 显示评论框 */
	void showComment();
	/** 隐藏评论框 */
	void hideComment();
	/** 获取评论内容 */
	String getComment();
	
}
