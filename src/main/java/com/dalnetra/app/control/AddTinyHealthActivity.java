/*
 * Hosts a three-page ViewPager of fragments with a clickable title and an underline image for each
 * page. A title tap jumps to its page. Each page change recolors the titles and moves the visible
 * underline. When a request with code 4 returns OK, the pager's adapter is told to reload. Leaving
 * by the back key or the toolbar arrow always reports RESULT_OK to the caller.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.adapter.MyFragmentPagerAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.fragment.CareBodyFragment;
import com.dalnetra.app.fragment.FitBodyFragment;
import com.dalnetra.app.fragment.HotRecommendFragment;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.PublicUtil;

import java.util.ArrayList;

public class AddTinyHealthActivity extends BasicActivity implements View.OnClickListener{

	private KadToolBar mToolBar;
	private ViewPager vPager;
	/**
	 * The order of fragments in this list sets the page indexes: 0 hot recommend, 1 fit body, 2
	 * care body. Both onClick and onPageSelected depend on these indexes.
	 */
	private ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();
	private TextView tvhotrecommond,tvfitbody,tvcareBody;
	private ImageView ivhotline,ivfitline,ivcareline;
	private MyFragmentPagerAdapter madapter;

	/**
	 * Needs initView to have run first, because vPager is used here. It replaces fragmentlist with
	 * a new list before filling it.
	 */
	private void InitViewPager() {
		fragmentlist = new ArrayList<Fragment>();
		madapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentlist);
		
		HotRecommendFragment mhot = HotRecommendFragment.newInstance();
		CareBodyFragment mcare = CareBodyFragment.newInstance();
		FitBodyFragment mfit = FitBodyFragment.newInstance();
		
		fragmentlist.add(mhot);
		// Fit body is added before care body, although care was created first, so fit is index 1
		// and care is index 2.
		fragmentlist.add(mfit);
		fragmentlist.add(mcare);
		
		// When the adapter calls back for a reload, a refresh broadcast goes out so that receivers
		// of that action can refresh their data.
		madapter.setOnReloadListener(new MyFragmentPagerAdapter.OnReloadListener() {
			
			@Override
			public void onReload() {
				sendBroadcast(new Intent("com.dalnetra.app.action.refresh.tiny.healthy"));
			}
		});
		
		vPager.setAdapter(madapter);
		// The page change listener is attached after this call, so selecting page 0 here does not
		// run onPageSelected. The first tab's highlighting comes from the layout.
		vPager.setCurrentItem(0);
		// With three pages and a limit of one, the middle page keeps both neighbours loaded. From
		// an end page, the far page may be destroyed.
		vPager.setOffscreenPageLimit(1);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addhealth);
		// initView must come first, because setupData and InitViewPager use the views it looks up.
		initView();
		setupData();
		InitViewPager();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK, the same as the toolbar arrow, and the key is still passed on to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_add_health);
		vPager = (ViewPager) findViewById(R.id.vp_health);
		ivhotline = (ImageView) findViewById(R.id.iv_hot_line);
		ivfitline = (ImageView) findViewById(R.id.iv_fit_line);
		ivcareline= (ImageView) findViewById(R.id.iv_care_line);
		tvcareBody= (TextView) findViewById(R.id.tv_care_body);
		tvfitbody= (TextView) findViewById(R.id.tv_fit_body);
		tvhotrecommond= (TextView) findViewById(R.id.tv_hot_recommend);

		tvhotrecommond.setOnClickListener(this);
		tvfitbody.setOnClickListener(this);
		tvcareBody.setOnClickListener(this);
		
	}

	private void setupData() {
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {

			@Override
			public void onClick() {
				setResult(RESULT_OK);
				finish();
			}
		});
		
				
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 4 with RESULT_OK asks the adapter to reload its fragments.
		if(requestCode == 4 && resultCode ==RESULT_OK){
			madapter.reLoad();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hot_recommend:
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_fit_body:
			vPager.setCurrentItem(1);
			break;
		case R.id.tv_care_body:
			vPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			
			// Each case recolors all three titles, blue for the selected one, and switches the
			// underline images. Case 1 returns before the last line, so its fit underline stays
			// visible. Cases 0 and 2 break to reach that line, which hides the fit underline. An
			// unknown position returns with nothing changed.
			switch (position) {
			case 0:
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.hot_recommend),
						tvhotrecommond, R.color.global_blue_color);
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.fit_body),
						tvfitbody, R.color.global_text_color);
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.care_body),
						tvcareBody, R.color.global_text_color);
				
				 ivcareline.setVisibility(View.INVISIBLE);
				 ivhotline.setVisibility(View.VISIBLE);
				 break;
			case 1:
				
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.hot_recommend),
						tvhotrecommond, R.color.global_text_color);
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.fit_body),
						tvfitbody, R.color.global_blue_color);
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.care_body),
						tvcareBody, R.color.global_text_color);
				
				ivcareline.setVisibility(View.INVISIBLE);
				ivhotline.setVisibility(View.INVISIBLE);
				ivfitline.setVisibility(View.VISIBLE);
				return;
			case 2:
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.hot_recommend),
						tvhotrecommond, R.color.global_text_color);
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.fit_body),
						tvfitbody, R.color.global_text_color);
				PublicUtil.changeFontColor(AddTinyHealthActivity.this, getResources().getString(R.string.care_body),
						tvcareBody, R.color.global_blue_color);
				ivcareline.setVisibility(View.VISIBLE);
				 ivhotline.setVisibility(View.INVISIBLE);
				 break;
			default:
				return;
			}
			ivfitline.setVisibility(View.INVISIBLE);
		}
		
	}
}
