package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in: the library's pull-to-refresh list. */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {
    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, new RecyclerViewWithHeaderFooter(context));
    }
}
