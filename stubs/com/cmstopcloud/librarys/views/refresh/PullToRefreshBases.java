package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in: the library's pull-to-refresh frame. A 60dp drag down at the top, or up at the bottom
 * (any drag with scroll-load on), refreshes until the refresh completes.
 */
public class PullToRefreshBases<T extends View> extends LinearLayout {
    private final TextView header;
    private final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBases(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(header = new TextView(context));
        addView(this.refreshableView = refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        header.setText(label);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
    }

    public void onPullUpRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float drag = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && onRefreshListener != null) {
            if (drag >= 60 && !refreshableView.canScrollVertically(-1)) {
                refreshing = true;
                onRefreshListener.onPullDownToRefresh(this);
            } else if ((drag <= -60 && pullLoadEnabled || scrollLoadEnabled) && hasMoreData && !refreshableView.canScrollVertically(1)) {
                refreshing = true;
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }
}
