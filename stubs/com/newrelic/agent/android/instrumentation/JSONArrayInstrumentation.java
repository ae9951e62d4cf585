// Stand-in for the New Relic agent's JSONArrayInstrumentation, which no registry here serves.
// The agent times JSON work through it; here it only does the JSON work.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray json) {
        return json.toString();
    }

    public static String toString(JSONArray json, int indentSpaces) throws JSONException {
        return json.toString(indentSpaces);
    }
}
