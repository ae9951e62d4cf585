/*
 * Captures one HTTP request and response exchange as a self-describing event. The constructor
 * stores the URL, method, content type, bodies, headers, timestamps and status. It then works out
 * the request and response sizes from each header map's content-length entry, and the duration
 * from the two timestamps. getDataPayload copies everything into a fresh map and drops values that
 * look empty, and getSchema pairs that map with a fixed schema.
 */
package com.conviva.apptracker.event;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class NetworkData extends AbstractSelfDescribing {

    private final String targetUrl;
    private final String method;
    private final String contentType;
    private final String rqb;
    private final Map<String, Object> rqh;
    private final int requestTimestamp;

    private final String responseStatusText;
    private final String rsb;
    private final Map<String, Object> rsh;
    private final int responseStatusCode;
    private final int responseTimestamp;

    private final int duration, requestSize, responseSize;

    public NetworkData(
            @NonNull String targetUrl,
            @NonNull String method,
            @NonNull String contentType,
            String rqb,
            Map<String, Object> rqh,
            int requestTimestamp,
            int responseTimestamp,
            String responseStatusText,
            String rsb,
            int responseStatusCode,
            Map<String, Object> rsh
    ) {

        this.targetUrl = targetUrl;
        this.method = method;
        this.contentType = contentType;
        this.rqb = rqb;
        this.rqh = rqh;
        this.requestTimestamp = requestTimestamp;
        this.responseTimestamp = responseTimestamp;
        this.responseStatusText = responseStatusText;
        this.rsb = rsb;
        this.responseStatusCode = responseStatusCode;
        this.rsh = rsh;

        // Sizes come only from the declared content-length header, not from the body strings; a
        // missing or unparsable header gives 0.
        this.requestSize = getContentLengthFor(rqh);
        this.responseSize = getContentLengthFor(rsh);
        // This is plain int subtraction: a request stamp of 1000 and a response stamp of 1250 give
        // 250, and a response stamp earlier than the request stamp gives a negative duration.
        this.duration = responseTimestamp - requestTimestamp;
    }

    /**
     * Reads content-length either as an Integer directly or as a String parsed to an int; null
     * maps, absent keys, other types such as Long, and non-numeric strings all give 0.
     */
    int getContentLengthFor(Map<String, Object> headers) {
        if (headers != null) {
            // The lookup is case-sensitive, so the key must be exactly lowercase; a map holding
            // Content-Length instead would give 0.
            Object contentLength = headers.get("content-length");
            if (contentLength instanceof Integer) {
                return (int) contentLength;
            }

            if (contentLength instanceof String) {
                try {
                    // For example, "512" gives 512, while " 512" or "12.5" throws and falls back
                    // to 0.
                    return Integer.parseInt((String) contentLength);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    @NonNull
    public Map<String, Object> getDataPayload() {
        Map<String, Object> dataMap = new HashMap<>();

        dataMap.put("targetUrl", targetUrl);
        dataMap.put("method", method);
        dataMap.put("contentType", contentType);
        dataMap.put("rqb", rqb);
        dataMap.put("rqh", rqh);
        dataMap.put("requestSize", requestSize);
        dataMap.put("responseSize", responseSize);
        dataMap.put("requestTimestamp", requestTimestamp);
        dataMap.put("responseTimestamp", responseTimestamp);
        dataMap.put("responseStatusText", responseStatusText);
        dataMap.put("rsb", rsb);
        dataMap.put("rsh", rsh);
        dataMap.put("responseStatusCode", responseStatusCode);
        dataMap.put("duration", duration);

        // Removes null values, empty strings and the literal string "null". Numeric fields such as
        // a 0 size or status code stay, since Integer 0 equals neither string.
        dataMap.entrySet().removeIf(entrySet -> (entrySet.getValue() == null || entrySet.getValue().equals("") || entrySet.getValue().equals("null")));
        return dataMap;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getMethod() {
        return method;
    }

    public int getRequestSize() {
        return this.requestSize;
    }

    public long getRequestTimestamp() {
        return this.requestTimestamp;
    }

    public int getResponseSize() {
        return this.responseSize;
    }

    public int getResponseStatusCode() {
        return this.responseStatusCode;
    }

    public String getResponseStatusText() {
        return responseStatusText;
    }

    public long getResponseTimestamp() {
        return this.responseTimestamp;
    }

    public String getRqb() {
        return rqb;
    }

    public Map<String, Object> getRqh() {
        return rqh;
    }

    public String getRsb() {
        return rsb;
    }

    public Map<String, Object> getRsh() {
        return rsh;
    }

    @Override
    @NonNull
    public String getSchema() {
        return "cv/nr/1-0-5";
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
