package com.sky.core.player.sdk.scte35;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class R {

    private R() {
    }
}
