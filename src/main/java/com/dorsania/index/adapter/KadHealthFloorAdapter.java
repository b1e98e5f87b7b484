/*
 * Renders the health section of the index page as a vertical list of floors, one TypeData per row,
 * each with a header image and up to three parts: a horizontal image carousel backed by
 * KadHealthFloorItemAdapter, one or two video tiles, and one or two question rows.
 * onBindViewHolder reads the row's three lists and sets the visibility of each part on every bind,
 * because a recycled holder keeps whatever the previous row left. Clicks on videos and questions
 * open web links in a web view through ActivityUtil and pass any other link to Link through
 * goLink, which needs the context to implement IActivityJump. The row list is shared by reference
 * with the caller through the constructor, getData and setData.
 */
package com.dorsania.index.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.bean.TextList;
import com.dorsania.index.bean.TypeData;
import com.dorsania.index.bean.VideoList;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.IActivityJump;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KadHealthFloorAdapter extends RecyclerView.Adapter<KadHealthFloorAdapter.FloorVH> {

    /**
     * Row data. The constructor and setData replace it with the caller's own list, so edits the
     * caller makes to that list show up here once the adapter is notified.
     */
    private ArrayList<TypeData> data = new ArrayList<>();
    private Context mContext;
    private OnHealthFloorClickListener listener;
    /**
     * The carousel adapter from the most recent bind that had carousel entries; each such bind
     * replaces it with a new one.
     */
    KadHealthFloorItemAdapter itemAdapter;

    public KadHealthFloorAdapter(ArrayList<TypeData> list, Context context) {
        this.mContext = context;
        data = list;
    }

    @Override
    public FloorVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kadindex_layout_index_health_floor_item, parent, false);
        return new FloorVH(view);
    }

    /**
     * Ids equal positions, so an id stays tied to a row only while rows are not inserted, removed
     * or reordered before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 如果有链接，跳转到App
     *
     * @param url
     */
    private void goLink(String url) {
        // The context is cast to IActivityJump and used as Link's jump target; a context that does
        // not implement it makes this throw ClassCastException.
        Link link = new Link(url);
        link.setJump((IActivityJump) mContext);
        link.start();
    }

    @Override
    public void onBindViewHolder(final FloorVH holder, final int position) {
        // A floor is shown when at least one of its carousel, video or text lists is non-null and
        // non-empty. When all three are empty the whole root is hidden, but the divider below is
        // still updated.
        if (this.data.get(position).getLunBoList() != null && this.data.get(position).getLunBoList().size() != 0
                || this.data.get(position).getVideoList() != null && this.data.get(position).getVideoList().size() != 0
                || this.data.get(position).getTextList() != null && this.data.get(position).getTextList().size() != 0) {

            holder.root.setVisibility(View.VISIBLE);

            holder.topImage.setImageURI(UriUtil.parseUriOrNull(this.data.get(position).getFloorImg()));

            if (this.data.get(position).getLunBoList() == null || this.data.get(position).getLunBoList().size() == 0) {
                holder.floorPager.setVisibility(View.GONE);
            } else {
                // A new inner adapter is built on every bind, because this holder may have shown
                // another floor's carousel before. Its stable ids are item positions.
                itemAdapter = new KadHealthFloorItemAdapter(mContext, this.data.get(position).getLunBoList());
                itemAdapter.setHasStableIds(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                // Nested scrolling is off, so drags on the horizontal carousel are not passed on
                // to a scrolling parent.
                holder.floorPager.setHasFixedSize(true);
                holder.floorPager.setNestedScrollingEnabled(false);
                holder.floorPager.setLayoutManager(layoutManager);
                holder.floorPager.setAdapter(itemAdapter);
                holder.floorPager.setVisibility(View.VISIBLE);
            }

            // Video section. A null or empty list hides the video area and both lines. Exactly one
            // or two entries show tiles. Three or more entries hide the area and the lunbo line.
            if (this.data.get(position).getVideoList() == null || this.data.get(position).getVideoList().size() == 0) {
                holder.videoLine.setVisibility(View.GONE);
                holder.lunboLine.setVisibility(View.GONE);
                holder.videoRoot.setVisibility(View.GONE);
            } else {
                if (this.data.get(position).getVideoList() != null && this.data.get(position).getVideoList().size() == 1) {
                    // The tag holds the parsed URI last bound to this tile. When it already equals
                    // the new one, only the image is not set again; the click listener and
                    // visibility are set on every bind.
                    if (holder.videoLeft.getTag() == null || !holder.videoLeft.getTag().equals(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(0).getPic()))) {
                        holder.videoLeft.setTag(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(0).getPic()));
                        holder.videoLeft.setImageURI(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(0).getPic()));
                    }

                    holder.videoLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.get(position).getVideoList().get(0).getLink() != null) {
                                if (data.get(position).getVideoList().get(0).getLink().startsWith("http")) {
                                    ActivityUtil.startWebview(mContext, data.get(position).getVideoList().get(0).getLink());
                                } else {
                                    goLink(data.get(position).getVideoList().get(0).getLink());
                                }
                            }
                        }
                    });

                    holder.videoRoot.setVisibility(View.VISIBLE);
                    holder.lunboLine.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE, so the right tile keeps its layout space but
                    // shows nothing.
                    holder.videoRight.setVisibility(View.INVISIBLE);
                } else {
                    if (this.data.get(position).getVideoList() != null && this.data.get(position).getVideoList().size() == 2) {
                        if (holder.videoLeft.getTag() == null || !holder.videoLeft.getTag().equals(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(0).getPic()))) {
                            holder.videoLeft.setTag(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(0).getPic()));
                            holder.videoLeft.setImageURI(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(0).getPic()));
                        }

                        holder.videoLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both video clicks skip null or empty links. They choose the web
                                // view only for strings that fully match IsUrl.
                                if (data.get(position).getVideoList().get(0).getLink() != null && !data.get(position).getVideoList().get(0).getLink().isEmpty() && data.get(position).getVideoList().get(0).getLink() != null) {
                                    if (IsUrl(data.get(position).getVideoList().get(0).getLink())) {
                                        ActivityUtil.startWebview(mContext, data.get(position).getVideoList().get(0).getLink());
                                    } else {
                                        goLink(data.get(position).getVideoList().get(0).getLink());
                                    }
                                }
                            }
                        });

                        holder.videoRoot.setVisibility(View.VISIBLE);
                        holder.lunboLine.setVisibility(View.VISIBLE);
                        holder.videoRight.setVisibility(View.VISIBLE);
                        // The right tile has its own tag check, like the left one, so its image is
                        // set again only when its parsed URI changes.
                        if (holder.videoRight.getTag() == null || !holder.videoRight.getTag().equals(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(1).getPic()))) {
                            holder.videoRight.setTag(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(1).getPic()));
                            holder.videoRight.setImageURI(UriUtil.parseUriOrNull(this.data.get(position).getVideoList().get(1).getPic()));
                        }

                        holder.videoRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (data.get(position).getVideoList().get(1).getLink() != null && !data.get(position).getVideoList().get(1).getLink().isEmpty() && data.get(position).getVideoList().get(1).getLink() != null) {
                                    if (IsUrl(data.get(position).getVideoList().get(1).getLink())) {
                                        ActivityUtil.startWebview(mContext, data.get(position).getVideoList().get(1).getLink());
                                    } else {
                                        goLink(data.get(position).getVideoList().get(1).getLink());
                                    }
                                }
                            }
                        });

                    } else {
                        // Reached when the list has more than two videos.
                        holder.videoRoot.setVisibility(View.GONE);
                        holder.lunboLine.setVisibility(View.GONE);
                    }

                }
            }

            // Text section. With no questions, both rows and the block are hidden and the padding
            // is removed. The lunbo line is hidden only when the video list is empty too, so a
            // shown video area keeps its line.
            if (this.data.get(position).getTextList() == null || this.data.get(position).getTextList().size() == 0) {
                holder.questionContainer.setPadding(0, 0, 0, 0);
                holder.question1.setVisibility(View.GONE);
                holder.question2.setVisibility(View.GONE);
                holder.questionBlock.setVisibility(View.GONE);
                if (this.data.get(position).getVideoList() == null || this.data.get(position).getVideoList().size() == 0) {
                    holder.lunboLine.setVisibility(View.GONE);
                }
                holder.videoLine.setVisibility(View.GONE);
            } else {
                // Ten dp of top and bottom padding, converted to pixels for the screen density.
                holder.questionContainer.setPadding(0, DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10));
                holder.question1.setVisibility(View.VISIBLE);
                holder.lunboLine.setVisibility(View.VISIBLE);
                holder.question1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Question links are only checked for null. An empty link fails IsUrl and
                        // is passed to goLink.
                        if (data.get(position).getTextList().get(0).getLink() != null) {
                            if (IsUrl(data.get(position).getTextList().get(0).getLink())) {
                                ActivityUtil.startWebview(mContext, data.get(position).getTextList().get(0).getLink());
                            } else {
                                goLink(data.get(position).getTextList().get(0).getLink());
                            }
                        }
                    }
                });

                holder.questionIcon.setImageURI(UriUtil.parseUriOrNull(this.data.get(position).getTextList().get(0).getLogo()));

                holder.questionText.setText(this.data.get(position).getTextList().get(0).getTitle());

                // Only a list of exactly two entries shows the second row. A list of three or more
                // shows just the first row, as a list of one does.
                if (this.data.get(position).getTextList().size() == 2) {
                    holder.question2.setVisibility(View.VISIBLE);
                    holder.questionBlock.setVisibility(View.VISIBLE);
                    holder.question2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.get(position).getTextList().get(1).getLink() != null) {
                                if (IsUrl(data.get(position).getTextList().get(1).getLink())) {
                                    ActivityUtil.startWebview(mContext, data.get(position).getTextList().get(1).getLink());
                                } else {
                                    goLink(data.get(position).getTextList().get(1).getLink());
                                }
                            }
                        }
                    });

                    holder.questionIcon2.setImageURI(UriUtil.parseUriOrNull(this.data.get(position).getTextList().get(1).getLogo()));

                    holder.questionText2.setText(this.data.get(position).getTextList().get(1).getTitle());
                } else {
                    holder.question2.setVisibility(View.GONE);
                    holder.questionBlock.setVisibility(View.GONE);
                }
            }

        } else {

            holder.root.setVisibility(View.GONE);

        }

        // The divider is hidden on the last row only. With four floors, lastPosition is 3, so rows
        // 0 to 2 keep their divider.
        int lastPosition = data.size() - 1;
        if (position == lastPosition) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public static boolean IsUrl(String emailStr) {
        String emailPattern = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
        return match(emailPattern, emailStr);
    }

    private static boolean match(String regex, String str) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Holds each view that the bind step changes, looked up once when the item layout is inflated.
     */
    static class FloorVH extends RecyclerView.ViewHolder {
        LinearLayout root;
        RecyclerView floorPager;
        SimpleDraweeView topImage, videoLeft, videoRight;
        View divider, videoLine, lunboLine, questionBlock;
        LinearLayout question1, question2, videoRoot, questionContainer;
        SimpleDraweeView questionIcon, questionIcon2;
        TextView questionText, questionText2;

        public FloorVH(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll_kad_health_floor_item_root);
            floorPager = (RecyclerView) itemView.findViewById(R.id.kad_index_rv_health_floor_pager);
            topImage = (SimpleDraweeView) itemView.findViewById(R.id.kad_index_sdv_health_floor_top_img);
            videoLeft = (SimpleDraweeView) itemView.findViewById(R.id.kad_index_sdv_health_floor_video_left);
            videoRight = (SimpleDraweeView) itemView.findViewById(R.id.kad_index_sdv_health_floor_video_right);
            divider = itemView.findViewById(R.id.kad_index_sdv_health_floor_view);
            videoLine = itemView.findViewById(R.id.kad_index_ll_health_floor_line_video);
            lunboLine = itemView.findViewById(R.id.kad_index_ll_health_floor_line_lunbo);
            question1 = (LinearLayout) itemView.findViewById(R.id.kad_index_ll_health_floor_question_1);
            question2 = (LinearLayout) itemView.findViewById(R.id.kad_index_ll_health_floor_question_2);
            questionIcon = (SimpleDraweeView) itemView.findViewById(R.id.kad_index_sdv_health_floor_question_icon);
            questionText = (TextView) itemView.findViewById(R.id.kad_index_sdv_health_floor_question_text);
            questionIcon2 = (SimpleDraweeView) itemView.findViewById(R.id.kad_index_sdv_health_floor_question_icon_2);
            questionText2 = (TextView) itemView.findViewById(R.id.kad_index_sdv_health_floor_question_text_2);
            videoRoot = (LinearLayout) itemView.findViewById(R.id.kad_index_rv_health_floor_video_root);
            questionContainer = (LinearLayout) itemView.findViewById(R.id.kad_index_ll_health_floor_question_ll);
            questionBlock = itemView.findViewById(R.id.kad_index_sdv_health_floor_text_view);
        }
    }

    /**
     * Gives each decorated item a 1-pixel right offset, which leaves a gap between neighbours.
     */
    class HealthFloorItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int rightOffset = 1;
            outRect.set(0, 0, rightOffset, 0);
        }


    }

    /**
     * Callback type for a floor position, stored by setOnHealthFloorClickListener.
     */
    public interface OnHealthFloorClickListener {
        void onHealthFloorClickListener(int position);
    }

    public void setOnHealthFloorClickListener(OnHealthFloorClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<TypeData> getData() {
        return data;
    }

    /**
     * Swaps the list reference without notifying the adapter. The caller must call a notify method
     * before the RecyclerView shows the new rows.
     */
    public void setData(ArrayList<TypeData> data) {
        this.data = data;
    }

}
