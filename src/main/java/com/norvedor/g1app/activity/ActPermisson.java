/*
 * Shows a static permission agreement page titled with product_permission_deal, with a back arrow
 * that closes it.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class ActPermisson extends BaseActivity implements View.OnClickListener{
       ImageView imageView_back;
       TextView  mTextView_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.act_permission);
    	super.onCreate(savedInstanceState);
    	InitView();
    }
    
    /**
     * Makes the shared title bar's left image visible and wires it to onClick.
     */
    public void InitView(){
      imageView_back=(ImageView)findViewById(R.id.r_ib_title_left);
      imageView_back.setVisibility(View.VISIBLE);
      imageView_back.setOnClickListener(this);
      mTextView_title=(TextView)findViewById(R.id.r_tv_title_text);
      mTextView_title.setText(R.string.product_permission_deal);
    }
    @Override
    public void onClick(View v) {
    	
            // Only the back arrow is handled, and it just finishes the activity.
            switch (v.getId()) {		
			case R.id.r_ib_title_left:
				 finish();
				break;
			default:
				break;
	       }	
    }
}
