/*
 * Supplies a ConnectivityManager for the given Context by delegating to the
 * ConnectivityManagerProvider singleton, then returns it through Providers.checkNotNull; no state
 * is kept here.
 */
package com.dortano.core.network.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class ConnectivityManagerProvider2 implements Provider2<ConnectivityManager>{
  public static ConnectivityManager provideConnectivityManager(Context context) {
    return Providers.checkNotNull(ConnectivityManagerProvider.INSTANCE.getConnectivityManager(context));
  }
}
