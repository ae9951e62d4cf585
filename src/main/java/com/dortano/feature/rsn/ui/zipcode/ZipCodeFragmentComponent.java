package com.dortano.feature.rsn.ui.zipcode;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Injection entry point that fills the fields of RSNZipCodeFragment.
 */
@Instrumented
public interface ZipCodeFragmentComponent {
    void injectFragment(RSNZipCodeFragment rsnZipCodeFragment);
}
