/*
 * Builds the common settings screen: initViews looks up five rows that each pair with a SeekBar,
 * plus a font size row and a unit row that pair with RadioGroups, and routes every click, drag and
 * selection to three listener objects created with this activity. Each listener instance is
 * shared, so one listener receives the events of all the views it is attached to. toggleBar flips
 * a bar between off and full, and it and the bar fields are package-visible, so code in this
 * package can reach them.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvedor.g1app.R;

public class ActCommon extends BaseActivity {
	private TextView titleText;
	private View leftButton;
	
	private View urgentCallLayout;
	SeekBar urgentCallBar;
	private View historyShareLayout;
	SeekBar historyShareBar;
	private View newsLayout;
	SeekBar newsBar;
	private View voiceLayout;
	SeekBar voiceBar;
	private View shockLayout;
	SeekBar shockBar;
	private View fontSizeLayout;
	private View unitLayout;
	
	private RadioGroup fontSizeGroup;
	private RadioGroup unitGroup;
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.r_tv_title_text);
		titleText.setText(R.string.common);
		leftButton = findViewById(R.id.r_ib_title_left);
		leftButton.setVisibility(View.VISIBLE);
		// The back button shares the same click listener as the setting rows.
		leftButton.setOnClickListener(clickListener);
		
		urgentCallLayout = findViewById(R.id.llyt_common_receiveurgentcall);
		urgentCallLayout.setOnClickListener(clickListener);
		historyShareLayout = findViewById(R.id.llyt_common_receivehistoryshare);
		historyShareLayout.setOnClickListener(clickListener);
		newsLayout = findViewById(R.id.llyt_common_receivenews);
		newsLayout.setOnClickListener(clickListener);
		voiceLayout = findViewById(R.id.llyt_common_voice);
		voiceLayout.setOnClickListener(clickListener);
		shockLayout = findViewById(R.id.llyt_common_shock);
		shockLayout.setOnClickListener(clickListener);
		fontSizeLayout = findViewById(R.id.llyt_common_messagefontsize);
		fontSizeLayout.setOnClickListener(clickListener);
		unitLayout = findViewById(R.id.llyt_common_unit);
		unitLayout.setOnClickListener(clickListener);
		fontSizeGroup = (RadioGroup) findViewById(R.id.r_rg_common_fontsize);
		unitGroup = (RadioGroup) findViewById(R.id.r_rg_common_unit);
		
		urgentCallBar = (SeekBar) findViewById(R.id.sb_common_receiveurgentcall);
		historyShareBar = (SeekBar) findViewById(R.id.sb_common_receivehistoryshare);
		newsBar = (SeekBar) findViewById(R.id.sb_common_receivenews);
		voiceBar = (SeekBar) findViewById(R.id.sb_common_voice);
		shockBar = (SeekBar) findViewById(R.id.sb_common_shock);
		shockBar.setOnSeekBarChangeListener(seekListener);
		urgentCallBar.setOnSeekBarChangeListener(seekListener);
		historyShareBar.setOnSeekBarChangeListener(seekListener);
		newsBar.setOnSeekBarChangeListener(seekListener);
		voiceBar.setOnSeekBarChangeListener(seekListener);
		fontSizeGroup.setOnCheckedChangeListener(checkedListener);
		unitGroup.setOnCheckedChangeListener(checkedListener);
	}
	
	/**
	 * Treats a bar as a two-state switch: a progress of 0 becomes the bar's maximum, and any other
	 * progress becomes 0; with a maximum of 10, 0 goes to 10, while 10 or a partial 4 both go to
	 * 0.
	 */
	final void toggleBar(SeekBar bar) {
		if (bar.getProgress() == 0) {
			bar.setProgress(bar.getMax());
		} else {
			bar.setProgress(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common);
		// The layout must be set first, since initViews finds every view in it.
		initViews();
	}
	
	private RadioGroup.OnCheckedChangeListener checkedListener = new CommonCheckedChangeListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new CommonSeekBarListener(this);
	private View.OnClickListener clickListener = new CommonClickListener(this);
	
}
