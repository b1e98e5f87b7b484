package com.dorsania.index.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * The list of the home page's recommendation tags under an anchor; choosing one tells the listener
 * its position.
 */
public class SelectIndexTypePopuWindow {
    private final Context mContext;
    private SelectTypeListener mListener;

    public SelectIndexTypePopuWindow(Context context) {
        mContext = context;
    }

    public void setSelectTypeListener(SelectTypeListener listener) {
        mListener = listener;
    }

    /** Shows the entries under the anchor with the entry at selected (-1 for none) checked. */
    public void show(List entries, View anchor, int selected) {
        final ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAdapter(new ArrayAdapter<Object>(mContext, android.R.layout.simple_list_item_single_choice, entries));
        popupWindow.setAnchorView(anchor);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (mListener != null) {
                    mListener.onSelect(position);
                }
            }
        });
        popupWindow.show();
        if (selected >= 0 && popupWindow.getListView() != null) {
            popupWindow.getListView().setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
            popupWindow.getListView().setItemChecked(selected, true);
        }
    }

    public interface SelectTypeListener {
        void onSelect(int position);
    }
}
