/*
 * Gives CaptchaHostFragment a component-backed context and injects it once through
 * CaptchaHostInjector. Both onAttach overloads create the shared ContextWrapper before calling
 * injectIfNeeded, and getContext hands out that same wrapper; onGetLayoutInflater wraps each
 * inflater independently.
 */
package com.dortano.feature.auth.ui.captcha;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;

import checks.AuthContextChecker;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

@Instrumented
public abstract class CaptchaHiltFragmentBase extends com.dortano.ui.core.compose.ComposeFragment {
  /**
   * The ContextWrapper for injection initialization.
   */
  private ContextWrapper contextWrapper;

  /**
   * Computed once, together with the wrapper, from the base context; it lets getContext keep
   * returning the wrapper after the base context becomes null.
   */
  private boolean hasParentContext;

  private boolean injected;

  @Override
  public Context getContext() {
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
      // The wrapper is still null here only when the base context is non-null: getContext returns
      // early otherwise, and onAttach calls this after super.onAttach.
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
      // Setting the flag before the call keeps injection to one run per instance, whichever
      // onAttach overload arrives first.
      injected = true;
      ((CaptchaHostInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).injectCaptchaHostFragment((CaptchaHostFragment) ComponentEntryPoints.cast(this));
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
    // Compares against the activity behind an earlier wrapper; for example, after attaching to A
    // and then to B, findActivity returns A, not B, and the check fails.
    ComponentPreconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
