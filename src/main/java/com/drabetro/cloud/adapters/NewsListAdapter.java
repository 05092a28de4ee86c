/*
 * Draws each NewItem as a plain padded TextView showing its title. The base adapter holds the
 * items, and its onBindViewHolder runs before the title is set.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class NewsListAdapter extends BaseRecyclerViewAdapter<NewItem> {
    public NewsListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        // setPadding takes raw pixels, so this is 32 px on every side whatever the screen density.
        title.setPadding(32, 32, 32, 32);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
        // TextView becomes itemView, which onBindViewHolder casts back to set the text.
        return new RecyclerView.ViewHolder(title) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView).setText(getItem(position).getTitle());
    }
}
