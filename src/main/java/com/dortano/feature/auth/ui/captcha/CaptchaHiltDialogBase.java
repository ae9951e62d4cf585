/*
 * Gives SignUpCaptchaFragment a component-backed context and one-time member injection through
 * CaptchaDialogInjector. A single ContextWrapper, created lazily, backs getContext and both
 * onAttach overloads, and each overload builds it before injecting; layout inflaters get their own
 * wrapper on each call.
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
public abstract class CaptchaHiltDialogBase extends com.dortano.ui.core.compose.ComposeFragment {
  /**
   * The ContextWrapper for injection initialization.
   */
  private ContextWrapper contextWrapper;

  private boolean hasParentContext;

  private boolean injected;

  @Override
  public Context getContext() {
    // Null comes back only when the base context is gone and no parent context was detected;
    // otherwise the cached wrapper is returned, even after the base context becomes null.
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
    // A fresh wrapper is made around the inflater on each call, separate from the cached
    // contextWrapper field.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Creates the ContextWrapper on first use.
   */
  private void initializeContext() {
    if (contextWrapper == null) {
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
      // The flag is set before injecting, so repeated attaches and an injection that throws both
      // leave it true, and later calls skip injection.
      injected = true;
      ((CaptchaDialogInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).injectSignUpCaptchaFragment((SignUpCaptchaFragment) ComponentEntryPoints.cast(this));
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
    // Checks against the wrapper from a previous attach: on the first attach it is null and the
    // check passes, while a later attach to a different activity than the wrapper's fails.
    ComponentPreconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
