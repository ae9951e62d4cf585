/*
 * Times each OkHttp call, lets it continue down the chain, and posts a network-request event both
 * when a response arrives and when the call throws. The event is a map of request and response
 * fields wrapped as a self-describing payload under schema "cv/nr/1-0-5" and posted as
 * "ConvivaNetworkEvent".
 */
package com.conviva.apptracker.internal.tracker;

import android.net.TrafficStats;

import androidx.annotation.NonNull;

import com.conviva.apptracker.event.SelfDescribing;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.utils.NotificationCenter;
import com.conviva.apptracker.payload.SelfDescribingJson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
@Instrumented
public class ConvivaOkHttpInterceptor implements Interceptor {

    private static final String TAG = "ConvivaOkHttpInterceptor";

    /**
     * Collects whatever request and response fields it can read. Each read has its own try, so one
     * failure drops only its own fields, and the outer catch keeps any error from reaching the
     * network call.
     */
    private void parseRequestResponseAndNotify(Request request, Response response,
                                               Long requestNanoTime, Long requestTimestamp,
                                               String exceptionMessage) {
        try {
            // These defaults stay when there is no response, so a failed call still sends status
            // code 0 (it passes the >= 0 check) and response size 0.
            int responseStatusCode = 0;
            long responseBodySize = 0;
            long requestBodySize = 0;
            String contentType = null;
            String targetUrl = null;
            String requestMethod = null;

            long responseNanoTime = System.nanoTime();
            long responseTimestamp = System.currentTimeMillis();
            if (response != null) {
                try {
                    responseStatusCode = response.code();
                    if (response.body() != null) {
                        // OkHttp returns -1 when the body length is unknown, and the >= 0 check
                        // below then leaves responseSize out.
                        responseBodySize = response.body()
                                .contentLength();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception caught in parseRequestResponseAndNotify :: " +
                            e.getLocalizedMessage());
                }
            }

            // Starts as the wall-clock difference in milliseconds, then is replaced by the
            // nanoTime difference rounded to three decimals: 12,345,678 ns gives 12.345678, which
            // formats as "12.346" and parses back to 12.346. Locale.US keeps the decimal point a
            // dot so parseDouble accepts it. If anything throws, the wall-clock value stays.
            double duration = responseTimestamp - requestTimestamp;
            try {
                DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                duration = Double.parseDouble(decimalFormat.format((responseNanoTime - requestNanoTime) / 1e6));
            } catch (Exception ignore) {
            }

            if (request != null) {
                try {
                    targetUrl = request.url()
                            .toString();
                    requestMethod = request.method();

                    // A bodiless request leaves requestSize 0 and sends no contentType, while an
                    // unknown length of -1 leaves requestSize out.
                    if (request.body() != null) {
                        requestBodySize = request.body()
                                .contentLength();

                        MediaType mediaType = request.body().contentType();
                        if (mediaType != null) {
                            contentType = mediaType.toString();
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Exception caught in Request block :: " + e.getLocalizedMessage());
                }
            }

            Map<String, Object> networkRequestEventData = new HashMap<>();
            networkRequestEventData.put("requestTimestamp", requestTimestamp);
            if (responseNanoTime != -1)
                networkRequestEventData.put("responseTimestamp", responseTimestamp);
            if (targetUrl != null)
                networkRequestEventData.put("targetUrl", targetUrl);
            if (requestMethod != null)
                networkRequestEventData.put("method", requestMethod);
            if (requestBodySize >= 0)
                networkRequestEventData.put("requestSize", requestBodySize);
            if (contentType != null)
                networkRequestEventData.put("contentType", contentType);
            if (duration != -1)
                networkRequestEventData.put("duration", duration);
            if (responseStatusCode >= 0)
                networkRequestEventData.put("responseStatusCode", responseStatusCode);
            if (responseBodySize >= 0)
                networkRequestEventData.put("responseSize", responseBodySize);
            if (exceptionMessage != null)
                networkRequestEventData.put("responseStatusText", exceptionMessage);

            sendNetworkRequestEvent(networkRequestEventData);
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in data block :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Hands building and posting to Executor.executeSingleThreadExecutor. The SelfDescribing
     * wrapper is stored under the "event" key for observers of "ConvivaNetworkEvent".
     */
    private static void sendNetworkRequestEvent(Object data) {
        Executor.executeSingleThreadExecutor("sendNetworkRequestEvent",
                () -> {
                    SelfDescribing selfDescribing =
                            new SelfDescribing(new SelfDescribingJson("cv/nr/1-0-5", data));
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put("event", selfDescribing);
                    NotificationCenter.postNotification("ConvivaNetworkEvent", eventData);
                });
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Tags socket traffic from this thread for TrafficStats. The finally block clears the tag
        // on success and failure alike, so it does not carry over to later work on the thread.
        TrafficStats.setThreadStatsTag(0x1000);
        Response response = null;
        // Both clocks are read before proceed, so the duration spans the rest of the chain.
        long requestNanoTime = System.nanoTime();
        long requestTimestamp = System.currentTimeMillis();
        Request request = chain.request();
        try {
            response = chain.proceed(request);
            parseRequestResponseAndNotify(request, response, requestNanoTime, requestTimestamp, null);
        } catch (Exception e) {
            parseRequestResponseAndNotify(request, null, requestNanoTime, requestTimestamp, e.getMessage());
            throw e;
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        return response;
    }
}
