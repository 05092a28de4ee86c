/*
 * Opens NewsDetailActivity on one entry of a list. It passes the position and an ArrayList copy of
 * the list as extras, along with the animation options TransitionHelper last recorded.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.helper.TransitionHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
    public static void startNewsDetailActivity(Activity activity, int position, List list) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("position", position);
        // The copy makes the extra go in as a Serializable whatever List type the caller passed.
        // Its elements must be serializable too.
        intent.putExtra("list", new ArrayList<>(list));
        activity.startActivity(intent, TransitionHelper.getOptions());
    }
}
