/*
 * Static factory that hands the Context to OneTrustModule's singleton INSTANCE and returns the
 * OTPublishersHeadlessSDK it builds.
 */
package com.dortano.lib.onetrust;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class OneTrustSdkProvider implements c_2<OTPublishersHeadlessSDK> {
    /**
     * Passes the module's SDK instance through Preconditions.checkNotNullFromProvides rather than returning it directly.
     */
    public static OTPublishersHeadlessSDK provideOneTrustSdk(Context context) {
        // A null SDK from the module surfaces here as a NullPointerException, so callers never
        // receive null.
        return Preconditions.checkNotNullFromProvides(OneTrustModule.INSTANCE.provideOneTrustSdk(context));
    }
}
