/*
 * Turns a Headlines object into two-line marquee pages for a SimpleMarqueeView, each with a top
 * and bottom title, a first tag for each, and one picture. setHeadlines allocates eight page
 * slots, resets the counter and lets setRecommend fill them, so it must run before the marquee
 * asks for views. setRecommend first pairs entries of the two lists index by index, then packs
 * leftover entries of the longer list two per page. getCount reports the filled pages, and getView
 * builds a fresh view from the stored strings.
 */
package com.dorsania.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.bean.Headlines;
import com.dorsania.index.util.ScreenUtil;
import com.dorsania.index.view.SimpleMarqueeView;
import com.dalnetra.app.R;

/**
 * 消息轮播
 */
public class HeadlinesAdapter implements SimpleMarqueeView.MarqueeViewAdapter {
    private Headlines headlines;
    private Context mContext;
    private int count;

    /**
     * Row j holds page j: index 0 is the top line and index 1 the bottom line; tags keep only the
     * text before the first comma.
     */
    private String mTitle[][], mTag[][];
    private String mPic[];

    public HeadlinesAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kad_item_headlines, null, false);
        TextView titleTop = (TextView) view.findViewById(R.id.kad_item_headlines_text_top);
        TextView titleBottom = (TextView) view.findViewById(R.id.kad_item_headlines_text_bottom);
        TextView tagTop = (TextView) view.findViewById(R.id.kad_item_headlines_text_tag_top);
        TextView tagBottom = (TextView) view.findViewById(R.id.kad_item_headlines_text_tag_bottom);
        SimpleDraweeView pic = (SimpleDraweeView) view.findViewById(R.id.kad_item_headlines_video);

        ViewGroup.LayoutParams pm = pic.getLayoutParams();
        // The picture scales with screen width at 120 by 80 out of a 750-wide reference; a
        // 1080-pixel-wide screen gives 172 by 115 pixels after truncation.
        pm.width = (int) (ScreenUtil.getW(mContext) * 120.0 / 750.0);
        pm.height = (int) (ScreenUtil.getW(mContext) * 80.0 / 750.0);

        titleTop.setText(mTitle[position][0]);
        titleBottom.setText(mTitle[position][1]);
        tagTop.setText(mTag[position][0]);
        tagBottom.setText(mTag[position][1]);
        pic.setImageURI(UriUtil.parseUriOrNull(mPic[position]));

        return view;
    }

    /**
     * 设置内容
     */
    public void setHeadlines(Headlines headlines) {


        // New arrays on each call keep rows from an earlier headline set from lingering. Because
        // count is reset before setRecommend's early return, a null Headlines or a null list
        // leaves zero pages.
        mTitle = new String[8][2];
        mTag = new String[8][2];
        mPic = new String[8];

        count = 0;

        this.headlines = headlines;
        setRecommend(headlines);
    }

    private void setRecommend(Headlines headlines) {
        if(headlines==null||headlines.getWzList()==null||headlines.getSpList()==null)return;
        // When WzList is at least as long, each SpList entry is paired with the WzList entry at
        // the same index, with Wz on top; in these rows the picture comes from the Wz entry.
        if (headlines.getWzList().size() >= headlines.getSpList().size()) {
            for (int i = 0; i < headlines.getSpList().size(); i++) {
                mTitle[i][0] = headlines.getWzList().get(i).getTitle();
                mTitle[i][1] = headlines.getSpList().get(i).getTitle();

                mTag[i][0] = headlines.getWzList().get(i).getTags().split(",")[0];
                mTag[i][1] = headlines.getSpList().get(i).getTags().split(",")[0];

                mPic[i] = headlines.getWzList().get(i).getPic();
                count++;
            }

            // Leftover Wz entries are packed two per page starting at row SpList.size(). With an
            // odd remainder the loop stops before the last leftover: Wz 5 and Sp 2 fill rows 0 and
            // 1 with pairs, put Wz 2 and 3 on row 2, drop Wz 4, and give count 3.
            if (headlines.getSpList().size() != 0 && (headlines.getWzList().size() - headlines.getSpList().size()) % 2 != 0) {
                for (int i = headlines.getSpList().size(), j = headlines.getSpList().size(); i < headlines.getWzList().size() - 1; i += 2, j++) {
                    mTitle[j][0] = headlines.getWzList().get(i).getTitle();
                    mTitle[j][1] = headlines.getWzList().get(i + 1).getTitle();

                    mTag[j][0] = headlines.getWzList().get(i).getTags().split(",")[0];
                    mTag[j][1] = headlines.getWzList().get(i + 1).getTags().split(",")[0];

                    mPic[j] = headlines.getWzList().get(i).getPic();
                    count++;
                }
            } else {
                // Here the remainder is even or SpList is empty. An even remainder runs to the
                // end: Wz 6 and Sp 2 add rows 2 and 3 from Wz 2–3 and 4–5. With SpList empty, max
                // is cut to an even length so i + 1 stays in range: Wz 5 gives two rows and drops
                // Wz 4.
                int max = headlines.getSpList().size() == 0 ? 0 : headlines.getWzList().size();

                //如果SpList为空，对WzList进行循环
                if (max == 0) {
                    if (headlines.getWzList().size() % 2 == 0) {
                        max = headlines.getWzList().size();
                    } else {
                        max = headlines.getWzList().size() - 1;
                    }
                }

                for (int i = headlines.getSpList().size(), j = headlines.getSpList().size(); i < max; i += 2, j++) {
                    mTitle[j][0] = headlines.getWzList().get(i).getTitle();
                    mTitle[j][1] = headlines.getWzList().get(i + 1).getTitle();

                    mTag[j][0] = headlines.getWzList().get(i).getTags().split(",")[0];
                    mTag[j][1] = headlines.getWzList().get(i + 1).getTags().split(",")[0];

                    mPic[j] = headlines.getWzList().get(i).getPic();
                    count++;
                }
            }
        } else {
            // Mirror of the branch above with SpList longer: rows are paired up to WzList.size(),
            // and the top line and picture still come from Wz.
            for (int i = 0; i < headlines.getWzList().size(); i++) {
                mTitle[i][0] = headlines.getWzList().get(i).getTitle();
                mTitle[i][1] = headlines.getSpList().get(i).getTitle();
                mTag[i][0] = headlines.getWzList().get(i).getTags().split(",")[0];
                mTag[i][1] = headlines.getSpList().get(i).getTags().split(",")[0];
                mPic[i] = headlines.getWzList().get(i).getPic();

                count++;
            }
            if (headlines.getWzList().size() != 0 && (headlines.getSpList().size() - headlines.getWzList().size()) % 2 != 0) {
                // Leftover Sp entries are packed two per page, taking the picture from the first
                // Sp entry of each pair; an odd remainder drops the last Sp entry.
                for (int i = headlines.getWzList().size(), j = headlines.getWzList().size(); i < headlines.getSpList().size() - 1; i += 2, j++) {
                    mTitle[j][0] = headlines.getSpList().get(i).getTitle();
                    mTitle[j][1] = headlines.getSpList().get(i + 1).getTitle();

                    mTag[j][0] = headlines.getSpList().get(i).getTags().split(",")[0];
                    mTag[j][1] = headlines.getSpList().get(i + 1).getTags().split(",")[0];

                    mPic[j] = headlines.getSpList().get(i).getPic();
                    count++;
                }
            } else {
                // Same range rule as the WzList case: the full length for an even remainder, or an
                // even-truncated length when WzList is empty.
                int max = headlines.getWzList().size() == 0 ? 0 : headlines.getSpList().size();

                //如果WzList为空，对SpList进行循环
                if (max == 0) {
                    if (headlines.getSpList().size() % 2 == 0) {
                        max = headlines.getSpList().size();
                    } else {
                        max = headlines.getSpList().size() - 1;
                    }
                }
                for (int i = headlines.getWzList().size(), j = headlines.getWzList().size(); i < max; i += 2, j++) {
                    mTitle[j][0] = headlines.getSpList().get(i).getTitle();
                    mTitle[j][1] = headlines.getSpList().get(i + 1).getTitle();
                    mTag[j][0] = headlines.getSpList().get(i).getTags().split(",")[0];
                    mTag[j][1] = headlines.getSpList().get(i + 1).getTags().split(",")[0];
                    mPic[j] = headlines.getSpList().get(i).getPic();
                    count++;
                }
            }
        }
    }


    public Headlines getHeadlines() {
        return headlines;
    }

    @Override
    public int getCount() {
        return count;
    }
}
