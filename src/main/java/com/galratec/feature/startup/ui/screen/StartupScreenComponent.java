/*
 * Declares no members of its own; it only inherits from AuthUseCaseProvider.
 */
package com.galratec.feature.startup.ui.screen;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface StartupScreenComponent extends AuthUseCaseProvider {
}
