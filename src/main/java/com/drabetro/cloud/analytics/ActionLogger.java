/*
 * Collects user-behaviour events as JSON lines and sends them to a logging endpoint in batches
 * through one shared instance. Each log method starts from buildCommonParams, which stamps time,
 * device, network, location, site and member fields, then adds its own action fields, serializes
 * the map with toJson and appends it to pendingLogs. Every append then calls flush without
 * forcing, which sends only once 10 entries have accumulated, while a forced flush sends whatever
 * is pending. A send joins the entries into one content parameter, clears the list and posts it
 * through HttpRequest, only writing the outcome to the log.
 */
package com.drabetro.cloud.analytics;

import android.content.Context;
import android.os.Build;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.net.HttpRequest;
import com.drabetro.cloud.utils.LogUtil;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.zt.player.R;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ActionLogger {
    private static ActionLogger instance;
    private String logUrl;
    /**
     * Number of pending entries that triggers an unforced send.
     */
    private final int maxBatchSize = 10;
    /**
     * Shared by every log method and flush; entries are appended here and the list is emptied on
     * each send.
     */
    public List<String> pendingLogs = new ArrayList<>();

    public ActionLogger() {
        // The log endpoint is derived from the API base by text replacement of the host prefix and
        // the version path segment; each replacement changes the text only where it matches.
        logUrl = "http://m.api.portal.example/v2/"
                .replace("m.api", "logs")
                .replace("m-api", "logs")
                .replace("v2/", "log");
    }

    /**
     * Creates the single instance lazily, checking again inside the lock so two first callers
     * racing here do not each build one.
     */
    public static ActionLogger getInstance() {
        if (instance == null) {
            synchronized (ActionLogger.class) {
                if (instance == null) {
                    instance = new ActionLogger();
                }
            }
        }
        return instance;
    }

    private Map<String, String> buildCommonParams(Map<String, String> params, Context context) {
        // A passed map is filled in place and returned; every log method here passes null and so
        // gets a fresh HashMap.
        Map<String, String> map = params != null ? params : new HashMap<>();
        map.put("time", System.currentTimeMillis() + "");
        map.put("from", "android");
        map.put("ip_address", NetWorkUtil.getIPAddress(context));
        // Without a known location both coordinates are sent as -1.
        map.put("longitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLongitude() + "");
        map.put("latitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLatitude() + "");
        map.put("network_type", NetWorkUtil.getCurrentNetworkType(context));
        map.put("os_type", "android");
        map.put("os_build", "android " + Build.VERSION.RELEASE + " (" + Build.ID + ")");
        map.put("device_name", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("device_id", DeviceUtils.getDeviceId(context));
        map.put("site_id", "10007");
        map.put("app_name", context.getResources().getString(R.string.app_name));
        map.put("version_name", "1.0.0");
        map.put("base_url", "http://m.api.portal.example/v2/");
        // member_id is added only for a non-empty member id, so events without a member lack the
        // key instead of carrying an empty value.
        if (!StringUtils.isEmpty(AccountUtils.getMemberId(context)))
            map.put("member_id", AccountUtils.getMemberId(context));
        return map;
    }

    /**
     * Every value is written as an escaped JSON string, and a null value becomes the text null.
     * For {a=1, b=2} it yields {"a":"1","b":"2"} followed by a newline, in HashMap key order.
     * deleteCharAt drops the last comma, so the map must not be empty; buildCommonParams always
     * fills it.
     */
    private String toJson(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        for (String key : map.keySet()) {
            stringBuffer.append("\"" + key + "\":" + JSON.toJSONString(map.get(key) + "") + ",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append("}\n");
        return stringBuffer.toString();
    }

    public void flush(final Context context, boolean instant) {
        // Nothing is sent for an empty list, and an unforced call also waits for maxBatchSize
        // entries, e.g. the ninth queued event returns here and the tenth sends all ten.
        if (pendingLogs == null || pendingLogs.size() == 0 || (!instant && pendingLogs.size() < maxBatchSize))
            return;
        final Params params = new Params();
        String content = "";
        // Entries are joined with $drabetro$ between them and none after the last, e.g.
        // A$drabetro$B$drabetro$C.
        for (int i = 0; i < pendingLogs.size(); i++) {
            if (i != pendingLogs.size() - 1)
                content = content + pendingLogs.get(i) + "$drabetro$";
            else content = content + pendingLogs.get(i);
        }
        LogUtil.log("requestSendDataCollect", "行为 : content = " + content);
        // The list is cleared before the request is made, so events logged while it is in flight
        // start the next batch; the error callback only writes a log line.
        pendingLogs.clear();
        params.put("content", content);
        HttpRequest.getInstance().request(logUrl, params, String.class, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log("requestSendDataCollect", "onFailure error=" + e.getMessage());
            }

            @Override
            public void onNext(String result) {
                onResult(result);
            }

            public void onResult(String result) {
                LogUtil.log("requestSendDataCollect", "onSuccess result=" + result);
            }

        });
    }

    public void logView(Context context, int appid, String content_id, String title,
                        long view_time, String share_site_id,
                        String page_source, String url, String is_from_like) {
        // viewtime is the passed view_time as decimal text; appid is sent as text only, and unlike
        // logAction no module is derived from it here.
        Map<String, String> params = buildCommonParams(null, context);
        params.put("action", "view");
        params.put("content_id", content_id);
        params.put("viewtime", view_time + "");
        params.put("share_site_id", share_site_id);
        params.put("page_source", page_source);
        params.put("webbrowser", "webview");
        params.put("url", url);
        params.put("is_from_like", is_from_like);
        params.put("appid", appid + "");
        params.put("title", title);
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    public void logAppStart(Context context) {
        Map<String, String> params = buildCommonParams(null, context);
        // A start event carries only the common fields plus the action.
        params.put("action", "start");
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    public void logVideo(Context context, String content_id, String title,
                         String share_site_id, String module,
                         String url, String video_type, String video_watch_time,
                         String video_play_rate, String video_buffer_count) {
        Map<String, String> params = buildCommonParams(null, context);
        // All video metrics arrive as strings and are sent unchanged.
        params.put("action", "video");
        params.put("content_id", content_id);
        params.put("title", title);
        params.put("share_site_id", share_site_id);
        params.put("module", module);
        params.put("url", url);
        params.put("video_type", video_type);
        params.put("video_watch_time", video_watch_time);
        params.put("video_play_rate", video_play_rate);
        params.put("video_buffer_count", video_buffer_count);
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    public void logAudio(Context context, String content_id, String title,
                         String share_site_id, String module,
                         String url, String audio_play_time, String audio_play_rate) {
        Map<String, String> params = buildCommonParams(null, context);
        // Audio events mirror video events with only play time and play rate as metrics.
        params.put("action", "audio");
        params.put("content_id", content_id);
        params.put("title", title);
        params.put("share_site_id", share_site_id);
        params.put("module", module);
        params.put("url", url);
        params.put("audio_play_time", audio_play_time);
        params.put("audio_play_rate", audio_play_rate);
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    public void logList(Context context, String pageSource, String title) {
        Map<String, String> params = buildCommonParams(null, context);
        // A list event records only which page was shown and its title on top of the common
        // fields.
        params.put("action", "list");
        params.put("page_source", pageSource);
        params.put("title", title);
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    public void logAction(Context context, String action, String content_id, String share_site_id, String url,
                          String topic_id, int appid, Boolean isCollected) {
        Map<String, String> params = buildCommonParams(null, context);
        params.put("action", action);
        // For a search the content_id argument carries the search text and is sent as key_word
        // instead of content_id.
        if ("search".equals(action)) {
            params.put("key_word", content_id);
        } else {
            params.put("content_id", content_id);
        }
        params.put("share_site_id", share_site_id);
        // A null isCollected becomes the text null through string concatenation.
        params.put("isCollected", isCollected + "");
        params.put("url", url);
        params.put("topic_id", topic_id);
        params.put("appid", appid + "");
        // module comes from moduleForAppId, e.g. appid 308 gives platform and an unlisted 7 gives
        // news.
        params.put("module", moduleForAppId(appid) + "");
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    public void logDownload(Context context, String content_id, String fileId, String module, String title) {
        Map<String, String> params = buildCommonParams(null, context);
        params.put("action", "download");
        params.put("content_id", content_id);
        params.put("file_id", fileId);
        // Here the caller passes the module directly instead of it being derived from an appid.
        params.put("module", module);
        params.put("title", title);
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    public void logPictureScale(Context context, String content_id, String title, int appid, String url) {
        Map<String, String> params = buildCommonParams(null, context);
        params.put("action", "picture_scale");
        params.put("content_id", content_id);
        params.put("title", title);
        // As in logAction, the module is derived from appid, while appid itself is also sent as
        // text.
        params.put("module", moduleForAppId(appid));
        params.put("appid", appid + "");
        params.put("url", url);
        pendingLogs.add(toJson(params));
        flush(context, false);
    }

    /**
     * Any appid not listed, including 0 and unlisted negatives, falls back to news, the same value
     * the explicit news group sets.
     */
    public String moduleForAppId(int appid) {
        String module = "news";
        switch (appid) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
                module = "news";
                break;
            case -4:
                module = "consult";
                break;
            case -6:
                module = "tv_broadcast";
                break;
            case -13:
                module = "scan";
                break;
            case 210:
                module = "broke";
                break;
            case 308:
                module = "platform";
                break;
            case 700:
                module = "poa";
                break;
        }
        return module;
    }
}
