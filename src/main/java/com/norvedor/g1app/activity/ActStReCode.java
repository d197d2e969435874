/*
 * Shows a static statement page from the microsoft_recoder_statement layout, titled
 * software_recoder, with a back arrow that closes it.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class ActStReCode extends BaseActivity implements  View.OnClickListener{
		ImageView IvbackButton;
		TextView  mTextView_title;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.microsoft_recoder_statement);
			super.onCreate(savedInstanceState);
			InitView();
		}
		/**
		 * Reveals the title bar's left image, routes its clicks to onClick, then sets the title
		 * text.
		 */
		public void InitView(){
			IvbackButton=(ImageView)findViewById(R.id.r_ib_title_left);
			      IvbackButton.setVisibility(View.VISIBLE);
			      IvbackButton.setOnClickListener(this);
			      mTextView_title=(TextView)findViewById(R.id.r_tv_title_text);
			      mTextView_title.setText(R.string.software_recoder);
			
		}
	    @Override
	    public void onClick(View v) {
	    	
	            // The back arrow finishes the activity; other ids are ignored.
	            switch (v.getId()) {		
				case R.id.r_ib_title_left:
					 finish();
					break;
				default:
					break;
		       }	
	    }
}
