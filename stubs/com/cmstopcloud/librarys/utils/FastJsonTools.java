package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

/** Stand-in: the library's JSON helper, on fastjson. */
public class FastJsonTools {
    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
