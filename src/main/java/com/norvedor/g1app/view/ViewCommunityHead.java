/*
 * A LinearLayout that inflates layout_head_community in every constructor and adds it as a child,
 * so the header works both from code and from XML.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norvedor.g1app.R;

public class ViewCommunityHead extends LinearLayout{

	private View headView;

	public ViewCommunityHead(Context context) {
		super(context);
		inflateHeadView();
	}

	public ViewCommunityHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateHeadView();
	}

	public ViewCommunityHead(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateHeadView();
	}
	private void inflateHeadView(){
		// A null root means the layout's own root layout_* attributes are not applied; addView
		// gives it the LinearLayout's default params.
		headView = inflate(getContext(), R.layout.layout_head_community, null);
		this.addView(headView);
	}

}
