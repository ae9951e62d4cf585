/*
 * Supplies the SharedPreferences that OneTrustModule builds from a Context; Dagger's
 * checkNotNullFromProvides throws NullPointerException instead of returning a null result.
 */
package com.dortano.lib.onetrust;

import android.content.Context;
import android.content.SharedPreferences;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class OneTrustPreferencesProvider implements c_2<SharedPreferences> {
    public static SharedPreferences providePreferences(Context context) {
        return Preconditions.checkNotNullFromProvides(OneTrustModule.INSTANCE.provideSharedPreferences(context));
    }
}
