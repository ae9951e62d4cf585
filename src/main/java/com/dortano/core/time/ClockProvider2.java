/*
 * Returns the system-default Clock from the ClockProvider singleton, passed through
 * Providers.checkNotNull; it takes no arguments and keeps no state.
 */
package com.dortano.core.time;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.Clock;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class ClockProvider2 implements Provider2<Clock>{
  public static Clock provideClock() {
    return Providers.checkNotNull(ClockProvider.INSTANCE.getSystemDefaultClock());
  }
}
