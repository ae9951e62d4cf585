/*
 * Static setters that fill a LegacyTemplateFragment's fields directly: the map from each Template
 * to a FeatureFlagProvider of TemplateCommand, and the navigation handler.
 */
package com.dortano.feature.template.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.template.ui.legacy.commands.TemplateCommand;
import com.dortano.feature.template.ui.models.Template;
import com.dortano.ui.arch.NavigationHandler;

import java.util.Map;

import provider.FeatureFlagProvider;

@Instrumented
public final class LegacyTemplateFieldInjector {

  /**
   * Stores the caller's map reference as given, so later changes the caller makes to that map show
   * through the fragment's field.
   */
  public static void setTemplateCommands(LegacyTemplateFragment target,
      Map<Template, FeatureFlagProvider<TemplateCommand>> mapTemplateToCommand) {
    target.mapTemplateToCommand = mapTemplateToCommand;
  }

  public static void setFactory(LegacyTemplateFragment target, NavigationHandler<TemplateNavigationEvent> factory) {
    target.navigator = factory;
  }
}
