/*
 * Base fragment that wraps its host context and injects its dependencies once. Either onAttach
 * overload first builds the wrapper through initializeContext, then injectIfNeeded passes this
 * fragment, cast to InterstitialConfirmationFragment, to the component's
 * ConfirmationFragmentInjector. getContext and onGetLayoutInflater return the wrapper rather than
 * the raw host context. componentContext and hasBaseContext are written together on first use and
 * then kept.
 */
package com.galratec.feature.interstitialconfirmation.ui;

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
public abstract class HiltConfirmationFragment extends ComposeFragment {
  private ContextWrapper componentContext;

  private boolean hasBaseContext;

  /**
   * Guards injection; flipped before the injector runs, so a failed injection is not attempted
   * again.
   */
  private boolean injected5 = false;

  @Override
  public Context getContext() {
    // Null comes back only when the host context is missing and the checker reported no base
    // context; otherwise the first-built wrapper is reused.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both attach overloads can run during one attach; the null check and the flag make the repeat
    // a no-op.
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // The inflater is cloned onto a context built from this fragment so inflated views resolve
    // against it.
    return inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected5 ) {
      injected5  = true;
      ((ConfirmationFragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).generatedComponent()).injectFragment((InterstitialConfirmationFragment) ComponentEntryPoints.cast(this));
    }
  }

  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      hasBaseContext = AuthContextChecker.checkBaseContext(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Fails when the cached wrapper maps to a different activity than the one now attaching.
    ComponentPreconditions.checkState(
        componentContext == null || FragmentComponentManager.getActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }
}
