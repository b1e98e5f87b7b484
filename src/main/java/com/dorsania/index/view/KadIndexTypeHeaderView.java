/*
 * A vertical header with up to three sections: a video pager, one article card, and a horizontal
 * list of topic cards. setData fills each section, and each hides itself when its data is missing
 * or, for videos and topics, has fewer than two items. It then hides the whole header if all three
 * are gone, and adjusts a divider and the top padding. Clicks record the title through
 * IndexMobClickAgentUtil and open the item's link in a web view. The pager and list adapters are
 * created on first use and reused with new lists afterwards.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.bean.IntelligentData;
import com.dorsania.index.util.DensityUtil;
import com.dorsania.index.util.IndexMobClickAgentUtil;
import com.dorsania.index.util.ScreenUtil;
import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.recyclerview.DividerItemDecoration;

import java.util.List;

public class KadIndexTypeHeaderView extends LinearLayout {
    /**
     * inflate with attachToRoot true returns the root passed in, so mRoot is this view itself.
     */
    private View mRoot;
    private View videoView;
    private RecyclerView rvZhuangTi;
    private RelativeLayout articleView;
    private VpAdapter videoAdapter;
    private CommonRecyclerViewAdapter zhuantiRecyclerViewAdapter;
    /**
     * Recomputed on each setZhuanTi call and read by the adapter's convert for every card.
     */
    private int zhuantiItemWidth;

    public KadIndexTypeHeaderView(Context context) {
        super(context);
        init(context);
    }

    public KadIndexTypeHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public KadIndexTypeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KadIndexTypeHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setLayoutParams(new   ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_kadindex_type_header));
        mRoot = LayoutInflater.from(context).inflate(R.layout.kadindex_layout_type_header_view, this, true);
        videoView = mRoot.findViewById(R.id.fl_index_intelligent_root);
        rvZhuangTi = (RecyclerView) mRoot.findViewById(R.id.rv_common_list);
        articleView = (RelativeLayout) mRoot.findViewById(R.id.rl_root_layout);
    }


    private void setArticle(final IntelligentData.ArticleBean article) {
        if (article != null) {
            articleView.setVisibility(VISIBLE);
            SimpleDraweeView sdw = (SimpleDraweeView) articleView.findViewById(R.id.sdw_img);
            sdw.setImageURI(UriUtil.parseUriOrNull(article.getPic()));
            sdw.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 93)
                    , DensityUtil.dip2px(getContext(), 51)));

            TextView tvTitle = (TextView) articleView.findViewById(R.id.tv_title);
            tvTitle.setText(article.getTitle());
            TextView tag_title_1 = (TextView) articleView.findViewById(R.id.tv_tag_title_1);
            TextView tag_title_2 = (TextView) articleView.findViewById(R.id.tv_tag_title_2);
            // With limit 2 the result has one or two pieces. Example: "a,b,c" gives "a" and "b,c",
            // and "" gives one empty piece, so the first tag is shown blank.
            final String[] tags = article.getTags().split(",", 2);
            switch (tags.length) {
                case 2:
                    tag_title_1.setText(tags[0]);
                    tag_title_2.setText(tags[1]);
                    tag_title_1.setVisibility(VISIBLE);
                    tag_title_2.setVisibility(VISIBLE);
                    break;
                case 1:
                    tag_title_1.setText(tags[0]);
                    tag_title_1.setVisibility(VISIBLE);
                    tag_title_2.setVisibility(GONE);
                    break;
                case 0:
                    tag_title_1.setVisibility(GONE);
                    tag_title_2.setVisibility(GONE);
                    break;
            }

            // The "more" button opens a fixed page rather than the article's own link.
            LinearLayout btn_more = (LinearLayout) articleView.findViewById(R.id.btn_view_more);
            btn_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.startWebview(getContext(), "http://m.shop.example/jknews/jksc?kzone=zn_syzn_jktt&utm_source=zn_syzn_jktt");
                }
            });
            // Clicking the card records the article title, then opens the article's link.
            articleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexMobClickAgentUtil.recordPrArticle(getContext(),article.getTitle());
                    ActivityUtil.startWebview(getContext(), article.getLink());

                }
            });

        } else {
            articleView.setVisibility(GONE);
        }

    }

    private void setVideos(final List<IntelligentData.VideosBean> videos) {
        // Fewer than two videos hides the whole video section.
        if (videos == null || videos.size() < 2) {
            videoView.setVisibility(View.GONE);
            return;
        }
        videoView.setVisibility(View.VISIBLE);

        // videoView has this same id, and findViewById returns the view itself when its id
        // matches, so flVideo is videoView.
        LinearLayout flVideo = (LinearLayout) videoView.findViewById(R.id.fl_index_intelligent_root);
        ViewPager vp = (ViewPager) videoView.findViewById(R.id.vp_kadindex_intelligent_video);
        flVideo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Keeps up to three pages on each side of the current one.
        vp.setOffscreenPageLimit(3);
        vp.setPageMargin(DensityUtil.dip2px(getContext(), 7f));

        // The adapter is created once; later calls swap in the new list. Because getItemPosition
        // returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
        if (videoAdapter == null) {
            videoAdapter = new VpAdapter(videos);
            vp.setAdapter(videoAdapter);
        } else {
            videoAdapter.setVideos(videos);
        }
        videoAdapter.notifyDataSetChanged();

    }

    private void setZhuanTi(List<IntelligentData.ZhuanTiBean> zhuanTis) {
        if (zhuanTis == null || zhuanTis.size() < 2) {
            rvZhuangTi.setVisibility(View.GONE);
            return;
        }
        rvZhuangTi.setVisibility(View.VISIBLE);
        // Sizes cards so about 2.34 of them fit across the screen. Example: a 1080 px screen gives
        // 461 px per card.
        zhuantiItemWidth = (int) (ScreenUtil.getW(getContext()) / 2.34);

        // The layout manager and divider are set only on the first call, so repeated setData calls
        // do not stack extra dividers.
        if (zhuantiRecyclerViewAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    DensityUtil.dip2px(getContext(), 8), android.R.color.white);

            rvZhuangTi.addItemDecoration(dividerItemDecoration);
            rvZhuangTi.setLayoutManager(manager);
            zhuantiRecyclerViewAdapter = new CommonRecyclerViewAdapter<IntelligentData.ZhuanTiBean>
                    (getContext(), zhuanTis, R.layout.kadindex_layout_intelligent_zhuanti_item) {
                @Override
                protected void convert(CommonViewHolder holder, final IntelligentData.ZhuanTiBean bean) {
                    LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.kadindex_rl_grid_item_root);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.kadindex_image_container);
                    simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(zhuantiItemWidth
                            , DensityUtil.dip2px(KadIndexTypeHeaderView.this.getContext(), 60)));
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(zhuantiItemWidth, LayoutParams.WRAP_CONTENT));
                    simpleDraweeView.setImageURI(UriUtil.parseUriOrNull(bean.getPic()));
                    linearLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IndexMobClickAgentUtil.recordPrSubject(KadIndexTypeHeaderView.this.getContext(),bean.getTitle());
                            ActivityUtil.startWebview(KadIndexTypeHeaderView.this.getContext(), bean.getLink());
                        }
                    });
                }
            };
            rvZhuangTi.setAdapter(zhuantiRecyclerViewAdapter);
        } else {
            // The list is swapped only when a different object is passed; the same list is just
            // refreshed.
            if (zhuanTis != zhuantiRecyclerViewAdapter.getmList()) {
                zhuantiRecyclerViewAdapter.setmList(zhuanTis);
            }
            zhuantiRecyclerViewAdapter.notifyDataSetChanged();
        }

    }

    public void setData(List<IntelligentData.VideosBean> videos, IntelligentData.ArticleBean article
            , List<IntelligentData.ZhuanTiBean> zhuanTis) {

        setVideos(videos);
        setArticle(article);
        setZhuanTi(zhuanTis);

        // The header is hidden only when all three sections are hidden.
        setVisibility(videoView.getVisibility()==GONE&&articleView.getVisibility()==GONE&&rvZhuangTi.getVisibility()==GONE?GONE:VISIBLE);

        // The divider in the video section becomes INVISIBLE, keeping its space, when nothing is
        // shown below it.
        videoView.findViewById(R.id.devider_line).setVisibility(
                (articleView.getVisibility()==GONE&&rvZhuangTi.getVisibility()==GONE)?INVISIBLE:VISIBLE);

        // When only the topic list can be showing, the top padding becomes 13 dp. Otherwise the
        // current padding is kept, so a value set here stays on later calls.
        setPadding(getPaddingLeft(),(articleView.getVisibility()==GONE&&videoView.getVisibility()==GONE)
                ? DensityUtil.dip2px(getContext(),13f) : getPaddingTop(),getPaddingRight(),getPaddingBottom());

    }

    /**
     * Pager adapter that builds each page as a rounded-corner image for one video, from a list
     * that setVideos can replace.
     */
    class VpAdapter extends PagerAdapter {
        private List<IntelligentData.VideosBean> videos;

        public VpAdapter(List<IntelligentData.VideosBean> videos) {
            this.videos = videos;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the image views themselves, so destroying a page just removes that view
            // from the pager.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return videos == null ? 0 : videos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged makes the pager recreate all
            // visible pages from the current list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            simpleDraweeView.setLayoutParams(lp);
            RoundingParams params = new RoundingParams();

            params.setRoundAsCircle(false);
            params.setCornersRadius(DensityUtil.dip2px(getContext(), 8));
            simpleDraweeView.getHierarchy().setRoundingParams(params);

            simpleDraweeView.setImageURI(UriUtil.parseUriOrNull(videos.get(position).getPic()));
            simpleDraweeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the list through the position captured when the page was
                    // built, so it uses whatever list is current at click time.
                    IndexMobClickAgentUtil.recordPrVideo(getContext(),videos.get(position).getTitle());

                    ActivityUtil.startWebview(getContext(), videos.get(position).getLink());
                }
            });
            container.addView(simpleDraweeView);
            return simpleDraweeView;
        }

        public void setVideos(List<IntelligentData.VideosBean> videos) {
            this.videos = videos;
        }
    }

}
