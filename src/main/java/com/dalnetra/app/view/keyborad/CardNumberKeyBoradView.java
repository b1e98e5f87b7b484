/*
 * Presents a three-column on-screen keypad for typing a card number. The constructors first fill
 * valueList with twelve key entries, then inflate a layout whose RecyclerView shows those entries
 * through a multi-type adapter. Each entry is a map holding a "key" string and a "type" int that
 * selects a text or an image cell layout. Taps on text keys pass their string to the registered
 * listener, the image key passes an empty string, and the close label hides the whole view.
 */
package com.dalnetra.app.view.keyborad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.index.util.DensityUtil;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dorsania.productdetail.ui.adapter.MultiItemCommonAdapter;
import com.dalnetra.app.R;
import com.dalnetra.app.inter.MultiItemTypeSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardNumberKeyBoradView extends LinearLayout {
    private Context mContext;
    private RecyclerView recyclerView;
    private List<Map> valueList;
    public static final int TYPE_KEY_TXT = 0;
    public static final int TYPE_KEY_IMG = 1;
    private TextView tvClose;

    /**
     * Maps each entry's "type" value to a cell layout; any type other than TYPE_KEY_IMG, including
     * unexpected ones, falls back to the text cell layout. The cast unboxes the stored value, so
     * every entry must carry a "type".
     */
    private MultiItemTypeSupport itemTypeSupport = new MultiItemTypeSupport<Map<String, String>>() {
        @Override
        public int getItemViewType(int i, Map map) {
            return (Integer) map.get("type");
        }

        @Override
        public int getLayoutId(int viewType) {
            switch (viewType) {
                case TYPE_KEY_IMG:
                    return R.layout.grid_item_img_type_virtual_keyboard;
                case TYPE_KEY_TXT:
                default:
                    return R.layout.grid_item_text_type_virtual_keyboard;
            }
        }
    };

    public CardNumberKeyBoradView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        valueList = new ArrayList<>();
        // initValueList runs before initView so the list is complete when the adapter is attached
        // to it.
        initValueList();
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public CardNumberKeyBoradView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        valueList = new ArrayList<>();
        initValueList();
        initView();
    }

    /**
     * Builds twelve entries in grid order for the three-column layout: i = 1..9 give keys "1" to
     * "9", i = 10 gives "X", i = 11 gives "0", and i = 12 gives an image entry with an empty key,
     * so the bottom row reads X, 0, image.
     */
    private void initValueList() {
        for (int i = 1; i < 13; i++) {
            String value = "";
            Map map = new HashMap<>();
            if (i < 10) {
                value = String.valueOf(i);
                map.put("key", value);
                map.put("type", TYPE_KEY_TXT);
            } else if (i == 10) {
                value = "X";
                map.put("key", value);
                map.put("type", TYPE_KEY_TXT);
            } else if (i == 11) {
                value = String.valueOf(0);
                map.put("key", value);
                map.put("type", TYPE_KEY_TXT);
            } else if (i == 12) {
                value = "";
                map.put("key", value);
                map.put("type", TYPE_KEY_IMG);
            }
            valueList.add(map);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.demand_cardnumber_keyborad_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_keyborad_list);
        tvClose = (TextView) view.findViewById(R.id.tv_close);

        // Three columns over twelve entries give four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        // The divider thickness is 0.5 dp converted to pixels.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DensityUtil.dip2px(mContext, 0.5f), Color.parseColor("#bdbdbd")));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new MultiItemCommonAdapter<Map>(mContext, valueList, itemTypeSupport) {

            @Override
            protected void convert(CommonViewHolder holder, final Map item) {
                if (holder.getItemViewType() == TYPE_KEY_TXT) {
                    TextView btn_keys = (TextView) holder.getView(R.id.btn_keys);
                    String value = item.get("key").toString();
                    btn_keys.setText(value);
                    // The "X" key gets a flat gray background instead of the pressed-state
                    // selector; the comparison ignores case.
                    if ("x".equalsIgnoreCase(item.get("key").toString())) {
                        btn_keys.setBackgroundColor(Color.parseColor("#e0e0e0"));
                    } else {
                        btn_keys.setBackgroundDrawable(CardNumberKeyBoradView.this.getResources().getDrawable(R.drawable.selector_gird_item));
                    }
                    // The listener field is read at click time, so a listener set after binding
                    // still receives taps; while none is set, taps are ignored.
                    btn_keys.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (boradItemClickLinsenter != null) {
                                boradItemClickLinsenter.setValue(item.get("key").toString());
                            }
                        }
                    });
                } else if (holder.getItemViewType() == TYPE_KEY_IMG) {
                    LinearLayout ll_img_delete = (LinearLayout) holder.getView(R.id.ll_img_delete);
                    ll_img_delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (boradItemClickLinsenter != null) {
                                boradItemClickLinsenter.setValue("");
                            }
                        }
                    });
                }


            }
        });
        // Adds the inflated layout as this view's child at full width; it was inflated with a null
        // parent, so no layout params came with it and they are supplied here.
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE also releases the view's layout space; nothing in this class makes it
                // visible again.
                setVisibility(GONE);
            }
        });


    }

    /**
     * Receives the string of the tapped key: a digit, "X", or an empty string from the image key.
     */
    public interface KeyBoradItemClickLinsenter {
        void setValue(String s);
    }

    private KeyBoradItemClickLinsenter boradItemClickLinsenter;

    public void setBoradItemClickLinsenter(KeyBoradItemClickLinsenter boradItemClickLinsenter) {
        this.boradItemClickLinsenter = boradItemClickLinsenter;
    }

}
