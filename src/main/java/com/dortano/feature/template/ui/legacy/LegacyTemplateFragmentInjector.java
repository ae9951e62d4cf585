/*
 * Entry point the generated component implements; HiltLegacyTemplateFragment.injectIfNeeded calls
 * it to inject a LegacyTemplateFragment.
 */
package com.dortano.feature.template.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LegacyTemplateFragmentInjector {

  void injectLegacyTemplate(LegacyTemplateFragment legacyTemplateFragment);
}
