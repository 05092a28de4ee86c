/*
 * Reads the stored member id from settings under "memberid", giving "" when none is saved.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.cmstopcloud.librarys.utils.XmlUtils;

public class AccountUtils {
    public static final String MEMBER_ID = "memberid";

    public static String getMemberId(Context context) {
        return XmlUtils.getInstance(context).getKeyStringValue(MEMBER_ID, "");
    }
}
