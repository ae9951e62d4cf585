/*
 * Single method through which the component cast in ProfileEditFragmentBase fills an
 * EditProfileFragment.
 */
package com.galratec.feature.profiles.ui.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public interface ProfileEditInjector {
  void inject(EditProfileFragment fragment);
}
