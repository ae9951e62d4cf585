/*
 * Static setter that assigns the given NavigationHandler to the fragment's navigator field
 * directly, with no checks, so a null argument is stored as is.
 */
package com.galratec.feature.profiles.ui.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented 
public final class ProfileEditViewModelBinder {
  public static void setViewModelProvider(EditProfileFragment fragment, NavigationHandler<ProfileEditViewModel> navigator){
    fragment.navigator = navigator;
  }
}
