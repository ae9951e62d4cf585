/*
 * Base Compose fragment that injects Hilt members into an InfoWebPageFragment on attach. Each
 * onAttach overload creates the component context wrapper before injectIfNeeded runs the injector,
 * which happens once per instance. getContext and onGetLayoutInflater supply contexts wrapped for
 * this fragment. Attaching through the Activity overload also checks that the activity matches any
 * earlier one.
 */
package com.dortano.feature.webpage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class WebPageHiltFragment extends com.dortano.ui.core.compose.ComposeFragment {
  // Context wrapper for this fragment, created on first use.
  private ContextWrapper componentContext;

  // When set, getContext() returns the wrapper even without a base context.
  private boolean hasBaseContext;

  /**
   * Set ahead of the injector call, so injection happens at most once.
   */
  private boolean injected;

  /**
   * Idempotent: once the wrapper exists, later calls change neither it nor the flag.
   */
  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null until attached, unless the flag stored by initializeContext says to return the wrapper.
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
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((WebPageFragmentInjector) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((InfoWebPageFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // No wrapper means a first attach, which passes; otherwise the wrapper's activity must equal
    // this one.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
