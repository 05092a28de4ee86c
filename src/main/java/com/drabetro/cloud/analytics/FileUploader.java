/*
 * Uploads one local file as a multipart POST through xUtils and reports progress and the parsed
 * result through UploadCallback. upload builds the query string from common device fields, the
 * module, an optional app id and the file identifiers, signs exactly those pairs with the current
 * time, then adds the signature and time. A reply is parsed into BaseResultEntity and, when
 * successful, its common part into FileEntity; every other outcome, including parse errors,
 * request errors and cancellation, reaches onFailure. The callback may be null, and every
 * invocation checks it first.
 */
package com.drabetro.cloud.analytics;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUploader {
    public static void upload(Context context,String file_type, String file_identifier,
                              final String filePath, boolean has_appid, final UploadCallback callback,int ModuleId) {
        RequestParams params = new RequestParams("http://m.api.portal.example/v2/upload");
        addCommonParams(context,params);
        // The module id is sent with a common: prefix, e.g. 5 gives common:5.
        params.addQueryStringParameter("modules", "common:"+ModuleId);
        // When has_appid is set the fixed appid 210 is added before the map copy, so it is also
        // signed.
        if (has_appid)
            params.addQueryStringParameter("appid", 210 + "");
        params.addQueryStringParameter("file_type", file_type);
        params.addQueryStringParameter("file_identifier", file_identifier);
        // Built after all other query parameters, so the signature covers them but not sign or
        // time, which are added afterwards.
        Map<String, String> map = new HashMap<>();
        for (KeyValue kv : params.getQueryStringParams()) {
            map.put(kv.key, kv.value + "");
        }
        // One timestamp is read and used both for the signature and for the time parameter, so the
        // two never differ.
        long nowTimes = System.currentTimeMillis();
        params.addQueryStringParameter("sign", SignUtils.sign(map, nowTimes + ""));
        params.addQueryStringParameter("time", nowTimes + "");
        params.setMultipart(true);
        // Only the file travels in the multipart body; every other value stays in the query
        // string.
        params.addBodyParameter("file", new File(filePath));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (callback != null)
                    callback.onProgress(total, current, !isDownloading, filePath);
            }

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result) {
                try {
                    BaseResultEntity entity = FastJsonTools.createJsonBean(result, BaseResultEntity.class);
                    // Success needs state true and a non-null data.common; anything else, such as
                    // state false, reports failure.
                    if (entity.isState() && entity.getData() != null && entity.getData().getCommon() != null) {
                        FileEntity fileEntity = FastJsonTools.createJsonBean(entity.getData().getCommon(), FileEntity.class);
                        if (callback != null)
                            callback.onSuccess2(fileEntity);
                    } else {
                        if (callback != null)
                            callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onFailure();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * These device and client fields are added before the map copy, so they are part of the signed
     * set.
     */
    private static void addCommonParams(Context context,RequestParams params){
        params.addQueryStringParameter("device_id", DeviceUtils.getDeviceId(context));
        params.addQueryStringParameter("siteid", 10007 + "");
        params.addQueryStringParameter("clientid", "1");
        params.addQueryStringParameter("ip", AppUtil.getLocalIP());
        params.addQueryStringParameter("system_name", "1.0.0");
        params.addQueryStringParameter("type", "android");
    }


    /**
     * onSuccess2 receives the parsed file entity, onFailure carries no detail about the cause, and
     * onProgress reports byte counts during the transfer.
     */
    public interface UploadCallback {
        void onSuccess2(FileEntity file);

        void onFailure();

        void onProgress(long total, long current, boolean isUploading, String filepath);
    }
}
