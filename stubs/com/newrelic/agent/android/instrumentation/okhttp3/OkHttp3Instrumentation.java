// Stand-in for the New Relic agent's OkHttp3Instrumentation, which no registry here serves.
// The agent wraps OkHttp calls to record network timings; here each call goes straight to OkHttp.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }

    public static OkHttpClient instrumentOkHttpClient(OkHttpClient client) {
        return client;
    }

    public static OkHttpClient.Builder instrumentOkHttpClient(OkHttpClient.Builder builder) {
        return builder;
    }

    public static Response.Builder body(Response.Builder builder, ResponseBody body) {
        return builder.body(body);
    }
}
