/*
 * Assigns the given ViewModelFactory into the fragment's viewModelFactory field, overwriting any
 * earlier value; a null fragment throws NullPointerException.
 */
package com.dortano.feature.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.ViewModelFactory;

@Instrumented
public final class ActionsMenuViewModelInjector{
  public static void injectViewModelFactory(TileActionsMenuFragment fragment,
      ViewModelFactory<ActionsMenuViewModel> viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
