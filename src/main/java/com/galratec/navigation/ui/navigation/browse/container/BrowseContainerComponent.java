/*
 * Declares the single method that injectIfNeeded uses to inject a BrowseContainerFragment.
 */
package com.galratec.navigation.ui.navigation.browse.container;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface BrowseContainerComponent {
    void inject(BrowseContainerFragment fragment);
}
