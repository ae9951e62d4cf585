/*
 * Stores an attachment's identifier, type and URL as entries of a plain HashMap under the three
 * public key constants; the constructor fills all three, and later puts can still change or add
 * entries.
 */
package com.conviva.apptracker.event;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;

@Instrumented
public class MessageNotificationAttachment extends HashMap<String, Object> {

    public static final String PARAM_IDENTIFIER = "identifier";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_URL = "url";

    public MessageNotificationAttachment(@NonNull String identifier, @NonNull String type, @NonNull String url) {
        put(PARAM_IDENTIFIER, identifier);
        put(PARAM_TYPE, type);
        put(PARAM_URL, url);
    }


}
