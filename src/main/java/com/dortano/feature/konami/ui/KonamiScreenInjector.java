/*
 * Declares the injection entry point that fills a KonamiFragment's dependencies.
 */
package com.dortano.feature.konami.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface KonamiScreenInjector {
    void inject(KonamiFragment fragment);
}
