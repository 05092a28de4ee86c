package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in: the library's list view: a vertical RecyclerView. */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    public RecyclerViewWithHeaderFooter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
