/*
 * Declares the method injectIfNeeded in SearchFragmentBase calls to inject a SearchFragment.
 */
package com.dortano.feature.search.ui.screens.search;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SearchFragmentInjector {
    void injectFragment(SearchFragment searchFragment);
}
