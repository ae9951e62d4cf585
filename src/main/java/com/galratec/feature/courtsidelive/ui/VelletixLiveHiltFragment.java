/*
 * Adds Hilt injection to a Compose dialog fragment. It wraps the host context in a component-aware
 * ContextWrapper and returns that wrapper from getContext and the layout inflater. Members are
 * injected on attach, and both onAttach overloads build the wrapper before calling injectIfNeeded.
 */
package com.galratec.feature.courtsidelive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class VelletixLiveHiltFragment extends ComposeDialogFragment {
  private boolean injected3 = false;

  private boolean contextInjectable;

  private ContextWrapper componentContext;

  // Members are injected once, through the fragment's generated component.
  @Override
  protected void injectIfNeeded() {
    if (!injected3) {
      // The flag is set before injecting, so a later attach skips injection even if this attempt
      // throws. A subclass that is not a VelletixLiveDialogFragment fails with ClassCastException.
      injected3 = true;
      ((VelletixLiveComponent) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((VelletixLiveDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjectable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, super.getContext() is null and contextInjectable is still false, so null is
    // returned. If the flag was read as true, the stored wrapper is returned even once detached.
    if (super.getContext() == null && !contextInjectable) {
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
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when an earlier attach stored a wrapper whose activity differs
    // from this activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
