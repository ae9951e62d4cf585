/*
 * Static setters that store dagger.Lazy handles into DeeplinkActivity fields, so each dependency
 * is created only on its first get(). The three setters write deeplinkIntentProvider,
 * isValidAppVersionUseCase and selectProfileActivityResult, in that order.
 */
package com.dortano.legacy.monolith.deeplink;

import com.newrelic.agent.android.instrumentation.Instrumented;

import api.callbacks.BooleanCallback;

import deeplink2.DeeplinkIntentFactory;

import dagger.Lazy;

@Instrumented
public final class DeeplinkActivityFieldSetters {
    /**
     * Nothing is resolved here; the Lazy is stored exactly as passed.
     */
    public static void setEngagementProvider(DeeplinkActivity instance, Lazy<DeeplinkIntentFactory> deeplinkIntentProvider) {
        instance.deeplinkIntentProvider = deeplinkIntentProvider;
    }

    public static void setNavigationProvider(DeeplinkActivity instance, Lazy<BooleanCallback> isValidAppVersionUseCase) {
        instance.isValidAppVersionUseCase = isValidAppVersionUseCase;
    }

    public static void setRouterProvider(DeeplinkActivity instance, Lazy<DeeplinkResultContract> selectProfileActivityResult) {
        instance.selectProfileActivityResult = selectProfileActivityResult;
    }
}
