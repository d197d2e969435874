/*
 * Shows one advertising page whose text and image resource id come from the fragment arguments
 * under the keys "text" and "pic". onCreateView inflates the layout once, keeps it, and fills the
 * views on every call.
 */
package com.norvedor.g1app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class FrgAdv extends Fragment{

	private	 View rootView;
	private TextView advTextView;
	private String advText = "";
	private ImageView advImageView;
	private int    advPicResId = 0;
	
	private void bindViews () {

		advTextView =  (TextView)rootView.findViewById(R.id.tv_adv_text);
        if (!TextUtils.isEmpty(advText)){
            advTextView.setText(advText);
        }

        advImageView = (ImageView)rootView.findViewById(R.id.tv_adv_image);
        // A resource id of 0 counts as no image, so the layout's own image stays.
        if (advPicResId != 0){
            advImageView.setImageResource(advPicResId);
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_adv, null);
		}
		// getArguments must not be null here. A missing "pic" reads as 0 and a missing "text"
		// reads as null, and bindViews skips both.
		advPicResId = getArguments().getInt("pic");
		advText = getArguments().getString("text");

		bindViews();

        return rootView;
	}

}
