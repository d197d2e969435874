/*
 * A GridView that measures itself tall enough to show every row rather than scrolling internally,
 * by replacing the height spec with a very large AT_MOST limit.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ViewMGridView extends GridView {

	public ViewMGridView(Context context) {
		this(context, null);
	}

	public ViewMGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ViewMGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit the
	 * remaining 30 bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 重新计算高度值
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// 重新计算heightMeasureSpec参数
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
