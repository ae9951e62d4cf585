/*
 * Carries one event's data: a code fixed at construction, plus a count, message, source, tag and
 * display reason that stay unset until a caller assigns them directly or through the setters.
 */
package com.lansano.otpublishers.headless.Internal.Event;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;

@Instrumented
public final class OtEventData {

    public final int code;

    public int count;

    public String message, source, tag;

    public OTUIDisplayReason displayReason;

    public OtEventData(int code) {
        this.code = code;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setMessage(@NonNull String message) {
        this.message = message;
    }
}
