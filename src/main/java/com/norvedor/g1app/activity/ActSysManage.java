/*
 * Settings screen with two actions: the title bar's back arrow closes it, and the System_aboutUs
 * row opens ActAboutUs. InitView binds both views with this activity as the click listener, and
 * onClick dispatches on the view id.
 */
package com.norvedor.g1app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.Log4jUtil;

import org.apache.log4j.Logger;

public class ActSysManage extends BaseActivity implements View.OnClickListener{


        private ImageView back_btnImageView;
        private TextView tv_Title;
        private View linearLayout;
        private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mLog4j.info("onCreate:" + getClass().getName());
            setContentView(R.layout.act_seting_blew);
            InitView();
        }

        /**
         * Must run after setContentView, because every lookup here reads the act_seting_blew
         * layout.
         */
        private void InitView(){
                back_btnImageView=(ImageView)findViewById(R.id.r_ib_title_left);
                back_btnImageView.setVisibility(View.VISIBLE);
                back_btnImageView.setOnClickListener(this);
                tv_Title=(TextView)findViewById(R.id.r_tv_title_text);
                tv_Title.setText(R.string.Seting);
                linearLayout=findViewById(R.id.System_aboutUs);
                linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
               // Dispatches by view id; ids other than the two bound in InitView fall to default
               // and do nothing.
               switch (v.getId()) {		  
			case R.id.r_ib_title_left:
        	  finish();
				break;
			case R.id.System_aboutUs:
				BackOnlyPerson();
				break;
			default:
				break;
		}
        }
        
        /**
         * Starts ActAboutUs on top of this screen without finishing it, so back returns here.
         */
        private void BackOnlyPerson() {
    		Intent intent=new Intent(ActSysManage.this,ActAboutUs.class);
    		startActivity(intent);
    	}       
}
