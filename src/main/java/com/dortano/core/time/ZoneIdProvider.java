/*
 * Returns the system ZoneId reported by the TimePreferences singleton, passed through
 * Providers.checkNotNull; nothing is cached, so each call asks again.
 */
package com.dortano.core.time;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.time.ZoneId;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class ZoneIdProvider implements Provider2<ZoneId>{
  public static ZoneId provideZoneId() {
    return Providers.checkNotNull(TimePreferences.INSTANCE.getSystemZone());
  }
}
