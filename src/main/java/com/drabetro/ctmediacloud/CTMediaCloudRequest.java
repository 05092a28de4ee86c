/*
 * Builds the form fields for the paged news-list request and posts them through the shared
 * HttpRequest. The subscriber gets the parsed result on the main thread. keyword, starttime and
 * endtime are left out when null, while memberid and areas are always put.
 */
package com.drabetro.ctmediacloud;

import com.drabetro.cloud.net.HttpRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;

public class CTMediaCloudRequest {
    private static final CTMediaCloudRequest instance = new CTMediaCloudRequest();

    public static CTMediaCloudRequest getInstance() {
        return instance;
    }

    public <T> void requestNewsMoreListData(int listid, int page, int pagesize, String keyword, String starttime,
                                            String endtime, String memberid, String areas, Class<T> cls,
                                            CmsSubscriber<T> subscriber) {
        Params params = new Params();
        // Numbers go as decimal strings; for example, listid 7, page 1, pagesize 15 start the body
        // as listid=7&page=1&pagesize=15.
        params.put("listid", listid + "");
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        if (keyword != null)
            params.put("keyword", keyword);
        if (starttime != null)
            params.put("starttime", starttime);
        if (endtime != null)
            params.put("endtime", endtime);
        params.put("memberid", memberid);
        params.put("areas", areas);
        HttpRequest.getInstance().request("http://m.api.portal.example/v2/individuation/more", params, cls, subscriber);
    }
}
