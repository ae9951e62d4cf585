/*
 * Handler bound to the given looper that publishes each non-null MatchConfigMatch carried in
 * message.obj to MatchConfig.getInstance() on that looper's thread.
 */
package com.talradex.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MatchHandler extends Handler {
    private static int counterA = 0;
    private static int counterB = 1;

    public MatchHandler(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        int current = counterA;
        counterB = (current + 73) % 128;
        // message.obj must be a MatchConfigMatch or null; any other type throws
        // ClassCastException.
        MatchConfigMatch aGMatch = (MatchConfigMatch) message.obj;
        if (aGMatch != null) {
            current += 35;
            counterB = current % 128;
            MatchConfig.getInstance().publish(aGMatch);
            counterA = (counterB + 51) % 128;
        }
    }
}
