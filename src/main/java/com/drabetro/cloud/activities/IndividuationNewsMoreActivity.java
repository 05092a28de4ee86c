/*
 * Shows a paged news list for one individuation list id passed in the intent, loading 15 items per
 * page through CTMediaCloudRequest into a NewsListAdapter inside a pull-to-refresh recycler view.
 * initData reads the title and list id, initView wires the loading view, refresh view and adapter,
 * and afterViewInit starts the first load. Pull-down, pull-up and the failed-view retry all go
 * through loadData, whose success path hands the response to bindEntity, which replaces or appends
 * items and advances page. Every finished request, successful or not, ends both refresh animations
 * and records the refresh time under refreshKey.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.IndividuationEntity;
import com.drabetro.cloud.helper.TransitionHelper;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

/**
 * 个性化模块新闻更多
 */
public class IndividuationNewsMoreActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerViewAdapter.OnItemClickListener {
    private String title;
    private LoadingView loadingView;
    private PullToRefreshRecyclerView pullRefreshView;
    private NewsListAdapter adapter;
    private int listId;
    /**
     * Next page to request, starting at 1; bindEntity increments it only after a page with items
     * arrives, and pull-down or retry resets it to 1 so bindEntity replaces the list rather than
     * appending.
     */
    private int page = 1;
    private int pageSize = 15;
    private RecyclerViewWithHeaderFooter recyclerView;
    protected String refreshKey;
    /**
     * Seconds since the epoch of the last finished request, set by saveRefreshTime and also stored
     * under refreshKey.
     */
    protected long lastUpdateTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_individuation_news_more;
    }

    @Override
    protected void initData(Bundle extras) {
        title = getIntent().getStringExtra("title");
        // A missing listid extra gives 0, which is still sent as the list id.
        listId = getIntent().getIntExtra("listid", 0);
        // Built from the list id so each list keeps its own saved refresh time, e.g. id 42 gives a
        // key ending in _42.
        refreshKey = " individuation_news_more_refresh_" + listId;
    }


    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(title);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Retry starts again from the first page and takes the refresh path, so the full
                // loading indicator shows again.
                page = 1;
                loadData(true);
            }
        });
        pullRefreshView = (PullToRefreshRecyclerView) findView(R.id.pull_to_recyclerview);
        recyclerView = pullRefreshView.getRefreshableView();
        // More items load only on an explicit pull-up, not automatically when scrolling reaches
        // the end.
        pullRefreshView.setPullLoadEnabled(true);
        pullRefreshView.setScrollLoadEnabled(false);
        pullRefreshView.setOnRefreshListener(this);
        adapter = new NewsListAdapter(activity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData(true);
    }


    @Override
    public void onClick(View v) {

    }

    private void loadData(final boolean isRefresh) {
        // The loading view doubles as a busy flag: a load requested while another is in flight is
        // dropped.
        if (loadingView.isLoading())
            return;
        // Refresh loads show the loading indicator; pull loads only set the busy flag so the
        // current list stays visible.
        if (isRefresh)
            loadingView.startLoading();
        else loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestNewsMoreListData(listId, page,pageSize,null,null,null,
                AccountUtils.getMemberId(IndividuationNewsMoreActivity.this), LocationUtils.getInstance().getAreas(), IndividuationEntity.class, new CmsSubscriber<IndividuationEntity>(activity) {
                    @Override
                    public void onSuccess(IndividuationEntity entity) {
                        handleEntity(entity);
                    }

                    public void handleEntity(IndividuationEntity entity) {
                        finishRefresh(true,null);
                        bindEntity(entity);
                    }

                    @Override
                    public void onFailure(String exceptionMessage) {
                        // A refresh load switches to the failed view, whose click retries from
                        // page 1, while a pull load only clears the busy flag and keeps the items
                        // already shown.
                        finishRefresh(true, exceptionMessage);
                        if (isRefresh)
                            loadingView.showFailed();
                        else
                            loadingView.stopLoading();
                    }

                });
    }

    private void bindEntity(IndividuationEntity entity) {
        // Items live in the first element of the outer list; a null entity, an empty outer list, a
        // null first element or an empty inner list all count as no data.
        if (entity == null || entity.getLists().size()==0 || entity.getLists().get(0)==null || entity.getLists().get(0).getLists().size() == 0) {
            // No data on page 1 shows the empty view; on a later page it only clears the busy
            // flag, leaving loaded items in place.
            if (page == 1)
                loadingView.showEmpty();
            else loadingView.stopLoading();
            return;
        }
        loadingView.stopLoading();
        // Page 1 replaces the adapter contents and later pages append, e.g. after two successful
        // loads page is 3 and the next pull-up appends the third page.
        if (page == 1) {
            adapter.clear();
            adapter.setItems(entity.getLists().get(0).getLists());
        } else {
            adapter.appendItems(entity.getLists().get(0).getLists());
        }
        // The server's next-page flag decides whether pull-up loading stays available.
        pullRefreshView.setHasMoreData(entity.getLists().get(0).isNextPage());
        page++;
    }

    /**
     * 结束刷新
     */
    protected void finishRefresh(boolean isRefresh, String exceptionMessage) {
        // Both directions are completed because the same handler serves pull-down and pull-up.
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        if (isRefresh) saveRefreshTime();
    }

    private void saveRefreshTime() {
        String freshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, while the label shows the current milliseconds formatted by
        // TimerUtils.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(refreshKey, lastUpdateTime);
        pullRefreshView.setLastUpdatedLabel(freshTime);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBase) {
        // Pull-down restarts at page 1 but passes false, so the list stays on screen instead of
        // the loading overlay.
        page = 1;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBase) {
        loadData(false);
    }


    @Override
    public void onItemClick(int pos, View view) {
        // After TransitionHelper handles the clicked view and item, the whole adapter list and the
        // clicked position go to the detail screen.
        TransitionHelper.handleItemClick(activity, view, adapter.getItem(pos));
        ActivityUtils.startNewsDetailActivity(this,pos,adapter.getList());
    }
}
