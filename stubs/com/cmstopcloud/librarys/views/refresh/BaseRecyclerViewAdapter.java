package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the library's list adapter, reporting taps on rows. */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItems(List<T> items) {
        list.clear();
        appendItems(items);
    }

    public void appendItems(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        setItems(new ArrayList<>());
    }

    public T getItem(int pos) {
        return list.get(pos);
    }

    public List<T> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, View view);
    }
}
