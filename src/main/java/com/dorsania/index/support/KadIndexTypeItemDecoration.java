package com.dorsania.index.support;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a grid of spanCount columns: spacing px between the items, at the edges too when
 * includeEdge; the first headerCount positions (the list's headers) get none when skipHeaders.
 */
public class KadIndexTypeItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final int headerCount;
    private final boolean skipHeaders;

    public KadIndexTypeItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount, boolean skipHeaders) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
        this.skipHeaders = skipHeaders;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (skipHeaders) {
            position -= headerCount;
        }
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
        outRect.bottom = includeEdge ? spacing : 0;
    }
}
