// Stand-in for the Conviva app tracker SDK's internal Util (SDK not served): the JSON, copy and id
// helpers the tracker's entry point calls, and the payload size and Base64 helpers its payloads use.
package com.conviva.apptracker.internal.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    private static final SecureRandom random = new SecureRandom();

    private Util() {
    }

    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) return jsonToMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public static Map<String, Object> clone(Map<String, Object> map) {
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }

    /** Four dot-separated decimal numbers, the form setClientId accepts. */
    public static String generateClientId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i > 0) id.append('.');
            id.append(random.nextInt(Integer.MAX_VALUE));
        }
        return id.toString();
    }

    public static int generateInstanceId() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    /** The length of the text in bytes once encoded as UTF-8. */
    public static long getUTF8Length(String s) {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }

    /** The text's UTF-8 bytes in URL-safe Base64 without padding or line breaks. */
    public static String base64Encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
