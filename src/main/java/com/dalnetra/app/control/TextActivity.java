/*
 * Shows a title and HTML-formatted text taken from the Intent extras title and detail, with a
 * fixed default title when none is passed. Back and the toolbar arrow both finish the screen,
 * first starting the splash screen when this is the only active activity.
 */
package com.dalnetra.app.control;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;

public class TextActivity extends BasicActivity implements View.OnClickListener {

	private KadToolBar mToolBar;
	private String title;
	private String detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		title = getIntent().getStringExtra("title");
		detail = getIntent().getStringExtra("detail");
		
		
		setContentView(R.layout.activity_text);
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_activity_text);
		mToolBar.setTitleText(title==null?"样例药房":title);
		
		TextView tv = (TextView) findViewById(R.id.tv_detail);
		// Without a detail extra, the text view keeps whatever the layout gives it; otherwise
		// Html.fromHtml turns the markup into styled text.
		if(detail!=null){
			tv.setText(Html.fromHtml(detail));
		}
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			
			@Override
			public void onClick() {
				if(ActivityManagerImpl.getInstance().getActiveCount()==1){
					//回到启动页
					ActivityUtil.startSplash(TextActivity.this);
				}
				TextActivity.this.finish();
				
				
			}
		});
		
	}
	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		if(ActivityManagerImpl.getInstance().getActiveCount()==1){
			//回到启动页
			ActivityUtil.startSplash(TextActivity.this);
		}
		
		finish();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
