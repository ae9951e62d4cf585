/*
 * Base fragment for LicensesFragment that supplies a wrapped context and one-time injection.
 * Attaching builds the wrapper once in initializeContext, then injectIfNeeded hands this fragment,
 * cast to LicensesFragment, to the component's LicensesFragmentInjector. getContext and the layout
 * inflater both expose the wrapper instead of the host context. The wrapper and hasBaseContext are
 * set together and never reset, so a later attach reuses them.
 */
package com.galratec.feature.licenses.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import fragmentcomponents.FragmentComponentManager;

import contextcheck.AuthContextChecker;

import components.ComponentProvider;
import components.ComponentPreconditions;
import components.ComponentEntryPoints;

/**
 * Base fragment that wraps its context and injects its dependencies on first attach.
 */
@Instrumented
public abstract class HiltLicensesFragment extends ComposeFragment {
  private ContextWrapper componentContext;

  private boolean hasBaseContext;

  /**
   * Set to true before the injector call, so a repeated attach or a thrown injection never injects
   * again.
   */
  private boolean injected6 = false;

  @Override
  public Context getContext() {
    // Gives null only with no host context and no base context reported; after that the cached
    // wrapper is returned.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    return inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected6 ) {
      injected6  = true;
      ((LicensesFragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).generatedComponent()).injectFragment((LicensesFragment) ComponentEntryPoints.cast(this));
    }
  }

  private void initializeContext() {
    if (componentContext == null) {
      // Built from the host context only while componentContext is null, so later calls keep the
      // first wrapper.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      hasBaseContext = AuthContextChecker.checkBaseContext(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Requires either no cached wrapper or one tied to this same activity.
    ComponentPreconditions.checkState(
        componentContext == null || FragmentComponentManager.getActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }
}
