/*
 * Keeps a scale-up animation in one static field shared by all callers, built to grow from the
 * bounds of the last view passed in. getOptions returns it, or null before any call to
 * handleItemClick.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.entities.NewItem;

public class TransitionHelper {
    private static Bundle options;

    public static void handleItemClick(Activity activity, View view, NewItem item) {
        options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    public static Bundle getOptions() {
        return options;
    }
}
