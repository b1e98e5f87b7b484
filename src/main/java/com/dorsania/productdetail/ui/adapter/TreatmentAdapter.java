/*
 * Shows treatment titles as selectable chips, with one position selected at a time through
 * setSeclection. The selected chip gets a red background and white text, and the others a white
 * background with black text. A title containing "起" gets "  | " inserted right after its first
 * "起", and on unselected chips that bar is tinted grey.
 */
package com.dorsania.productdetail.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsania.productdetail.entity.Treatments;
import com.dalnetra.app.R;

import java.util.List;

/**
 * 商品详情：顾客疗程，方案
 */
public class TreatmentAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater myInflater = null;

	private List<Treatments> treatments;
	/**
	 * -1 matches no position, so nothing is highlighted until setSeclection is called.
	 */
	private int selectedPosition = -1;

	public TreatmentAdapter(Context context,List<Treatments> treatments) {
		this.context = context;
		this.treatments = treatments;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return treatments.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.module_item_flowtreat,
					null);
			holder = new ViewHolder();
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.module_treatitem_rl);
			holder.title = (TextView) convertView
					.findViewById(R.id.module_treatitem_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String mTitle = treatments.get(position).getTitle();
		// Only the first "起" counts: for "100起疗程" the index is 3, so the separator goes in at 4,
		// giving "100起  | 疗程".
		if(mTitle.contains("起")){
			StringBuffer mStr = new StringBuffer(mTitle);
			mStr = mStr.insert(mTitle.indexOf("起")+1, "  | ");
			holder.title.setText(mStr.toString());
		}else{
			// setText runs on every bind, which also clears any grey span left on a recycled view
			// by an earlier bind.
			holder.title.setText(mTitle);
		}
		if (selectedPosition == position) {//是否为选中项
				holder.background.setBackgroundResource(R.drawable.module_treatment_redbg);
				holder.title.setTextColor(context.getResources().getColor(R.color.module_text_white));
		} else {
			holder.background.setBackgroundResource(R.drawable.module_treatment_whitebg);
			// The text just set is read back, so the bar is found either from the inserted
			// separator or from a "|" already present in the title.
			String temp = holder.title.getText().toString();
			if(temp.contains("|")){
				holder.title.setTextColor(context.getResources().getColor(R.color.module_text_black));
				SpannableStringBuilder style = new SpannableStringBuilder(temp);
				// The span covers only the single character at the first "|", leaving the rest of
				// the title black.
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.module_text_gray)),temp.indexOf("|"),temp.indexOf("|")+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.title.setText(style);
			}else{
				holder.title.setTextColor(context.getResources().getColor(R.color.module_text_black));
			}
			
			
		}

		return convertView;
	}
	
	/**
	 * Only records the index; the chips change on the next getView, so the caller must refresh the
	 * list after calling it.
	 */
	public void setSeclection(int position){
		this.selectedPosition = position;
	}

	class ViewHolder {
		RelativeLayout background;
		TextView title;
	}
}
