/*
 * Adds Hilt injection to a Compose fragment. It wraps the host context in a component-aware
 * ContextWrapper and returns that wrapper from getContext and the layout inflater. Members are
 * injected on attach, and both onAttach overloads build the wrapper before injecting.
 */
package com.galratec.feature.concurrencytemplate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class ConcurrencyTemplateHiltFragment extends ComposeFragment {
  private boolean injected2;

  private boolean contextInjectable;


  private ContextWrapper componentContext;

  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjectable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, super.getContext() is null and contextInjectable is still false, so null is
    // returned. After a first init that read the flag as true, the stored wrapper is returned even
    // after detach.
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

  // Members are injected once, through the fragment's generated component.
  @Override
  protected void injectIfNeeded() {
    if (!injected2) {
      // The flag is set before injecting, so later attaches skip injection even if this first
      // attempt throws. A subclass that is not a ConcurrencyFragment fails with
      // ClassCastException.
      injected2 = true;
      ((ConcurrencyTemplateComponent) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((ConcurrencyFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when an earlier attach stored a wrapper whose activity differs
    // from this one.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
