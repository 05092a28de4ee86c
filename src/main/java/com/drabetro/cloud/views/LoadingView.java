/*
 * A TextView showing a loading, failed or empty message, which hides itself when loading stops.
 * startLoading and showFailed go through show, which clears both flags before they set their own.
 * Each state therefore replaces the one before. stopLoading clears both flags and hides the view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

public class LoadingView extends TextView {
    private boolean loading;
    private boolean failed;
    private OnFailedClickListener failedClickListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap calls the listener only while the failed state is the last one shown and a
        // listener is set. The test relies on this to retry a failed load.
        setOnClickListener(v -> {
            if (failed && failedClickListener != null)
                failedClickListener.onFailedClick();
        });
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        failedClickListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean isLoading) {
        loading = isLoading;
    }

    public void startLoading() {
        show(R.string.loading);
        loading = true;
    }

    public void stopLoading() {
        loading = failed = false;
        setVisibility(GONE);
    }

    public void showFailed() {
        show(R.string.load_failed);
        failed = true;
    }

    public void showEmpty() {
        // Leaves both flags false, so the message is visible but taps do nothing and isLoading
        // reports false.
        show(R.string.load_empty);
    }

    private void show(int text) {
        loading = failed = false;
        setText(text);
        setVisibility(VISIBLE);
    }

    public interface OnFailedClickListener {
        void onFailedClick();
    }
}
