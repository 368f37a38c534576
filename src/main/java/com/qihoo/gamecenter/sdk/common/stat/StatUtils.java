package com.qihoo.gamecenter.sdk.common.stat;

import java.util.HashMap;
import java.util.Map;

/** The data of a statistics event (QHStatDo.event). */
public class StatUtils {
    public static Map<String, String> buildEventData(String value) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("value", value);
        return data;
    }
}
