/*
 * Injection entry point that AvatarSelectorFragmentBase casts its generated component to and calls
 * with itself.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public interface AvatarSelectorInjector {
  void inject(AvatarSelectorFragment avatarSelectorFragment);
}
