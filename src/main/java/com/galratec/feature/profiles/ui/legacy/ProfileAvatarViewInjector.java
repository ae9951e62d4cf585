/*
 * Injection entry point that ProfileAvatarViewBase casts its generated component to and calls with
 * itself.
 */
package com.galratec.feature.profiles.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public interface ProfileAvatarViewInjector {
  void inject(ProfileAvatarView view);
}
