/*
 * Fixes the setup order for subclasses: layout from getLayoutId, then initData with the intent
 * extras, then initView, then the optional afterViewInit hook. This way views exist before
 * initView looks them up.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        // getExtras gives null when the intent carries no extras, so initData receives null in
        // that case.
        initData(getIntent().getExtras());
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle extras);

    protected abstract void initView();

    protected void afterViewInit() {
    }

    protected View findView(int id) {
        return findViewById(id);
    }
}
