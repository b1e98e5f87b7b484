/*
 * Shows a list of Promises in a bottom-anchored window whose list is 60% of the screen height. The
 * constructor inflates the layout and finds the list in initView, then fills the list through
 * PromisesAdapter and builds an AlertDialog in setupData; setupData needs mListView, so the order
 * matters. show opens that AlertDialog and puts the inflated view into its window. A tap on the
 * close button or on the root view dismisses it.
 */
package com.dorsania.productdetail.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorsania.productdetail.entity.Promises;
import com.dorsania.productdetail.ui.adapter.PromisesAdapter;
import com.dalnetra.app.util.ScreenUtils;
import com.dalnetra.app.R;

import java.util.List;

public class PromiseDialog extends Dialog implements View.OnClickListener {
	private ListView mListView;
	private AlertDialog.Builder builder;
	/**
	 * The window that show opens and onClick dismisses.
	 */
	private AlertDialog dialog;
	private View mContentView;
	public List<Promises> promisesList;
	private Context context;

	public PromiseDialog(Context context, List<Promises> promisesList) {
		super(context, R.style.Dialog_No_Border);
		this.promisesList = promisesList;
		this.context = context;
		initView();
		setupData();
	}

	private void initView() {
		mContentView = LayoutInflater.from(getContext()).inflate(R.layout.module_pop_promiseslist, null);
		mListView = (ListView) mContentView.findViewById(R.id.promises_list);
		mContentView.findViewById(R.id.off_btn).setOnClickListener(this);
		mContentView.findViewById(R.id.ll_promise_root).setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView
				.getLayoutParams();
		// The cast expects the list's parent in the layout to be a LinearLayout; a 1920 px screen
		// gives a list 1152 px tall.
		layoutParams.height = (int) (ScreenUtils.getScreenHeight(context) * 0.6);
	}

	private void setupData() {
		PromisesAdapter adapter = new PromisesAdapter(context, promisesList);
		mListView.setAdapter(adapter);

		builder = new AlertDialog.Builder(context);
		dialog = builder.create();
	}

	@Override
	public void onClick(View view) {
		// A tap on the close button or on the root layout dismisses the dialog.
		switch (view.getId()) {
		case R.id.ll_promise_root:
		case R.id.off_btn:
			dialog.dismiss();
			break;
		}
	}

	@Override
	public void show() {
		// AlertDialog builds its own content when first shown, so the content view is set after
		// show to replace it.
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			window.setContentView(mContentView);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.AnimationPreview);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
