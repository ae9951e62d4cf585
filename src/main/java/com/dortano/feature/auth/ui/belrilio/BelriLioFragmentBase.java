/*
 * Gives the BelriLio fragment a component-backed context and injects its members once on attach.
 * One lazily built ContextWrapper serves getContext and both onAttach overloads, and each overload
 * creates it before calling injectIfNeeded; onGetLayoutInflater wraps each inflater on its own.
 */
package com.dortano.feature.auth.ui.belrilio;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import checks.AuthContextChecker;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

@Instrumented
public abstract class BelriLioFragmentBase extends ComposeFragment {
  /**
   * The ContextWrapper for injection initialization.
   */
  private ContextWrapper contextWrapper;

  private boolean hasParentContext;

  private boolean injected;

  @Override
  public Context getContext() {
    // hasParentContext is set only at the moment the wrapper is built, so a null base context with
    // the flag set still returns that earlier wrapper rather than null.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Creates the ContextWrapper on first use.
   */
  private void initializeContext() {
    if (contextWrapper == null) {
      // Built once; later changes to the base context do not replace it.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = AuthContextChecker.check(super.getContext());
    }
  }

  /**
   * Inject the Fragment when the Fragment is attached to an Activity.
   */
  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // Setting the flag first keeps injection to a single run, even if both onAttach overloads
      // fire or the injection call throws.
      injected = true;
      ((BelriLioInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).injectBelriLioFragment((BelriLioFragment) ComponentEntryPoints.cast(this));
    }
  }

  /**
   * Called when this Fragment is attached to an Activity; attaching to a different
   * Activity than the one the ContextWrapper was created for is rejected.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // The wrapper is read before initializeContext, so this compares against a previous attach: a
    // first attach passes, while a reattach that moves from activity A to activity B fails.
    ComponentPreconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
