/*
 * A bare RecyclerView holder that keeps only the item view and caches no child views.
 */
package com.dalnetra.app.comfirmorder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TypeNoneAddressViewHolder extends RecyclerView.ViewHolder {
    public TypeNoneAddressViewHolder(View itemView) {
        super(itemView);
    }
}
