/*
 * Shows one news item picked from a list passed in the launching intent. BaseActivity calls
 * initData first, which selects the item by "position". It then calls initView, which puts that
 * item's title in the title bar and loads its URL in the web view.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import java.util.List;

public class NewsDetailActivity extends BaseActivity {
    private NewItem item;

    @Override
    protected int getLayoutId() {
        return R.layout.act_news_detail;
    }

    @Override
    protected void initData(Bundle extras) {
        // Expects the "list" and "position" extras that ActivityUtils.startNewsDetailActivity
        // writes. A position outside the list throws IndexOutOfBoundsException.
        item = ((List<NewItem>) extras.getSerializable("list")).get(extras.getInt("position"));
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(item.getTitle());
        ((WebView) findView(R.id.web_view)).loadUrl(item.getUrl());
    }

    @Override
    public void onClick(View v) {

    }
}
