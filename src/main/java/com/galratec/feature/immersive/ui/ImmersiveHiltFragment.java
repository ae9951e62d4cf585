/*
 * Adds Hilt injection to a Compose fragment. It wraps the host context in a component-aware
 * ContextWrapper and returns it from getContext and the layout inflater. Members are injected on
 * attach, and both onAttach overloads create the wrapper before injecting.
 */
package com.galratec.feature.immersive.ui;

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
public abstract class ImmersiveHiltFragment extends ComposeFragment {
  private boolean injected4;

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
    // Before attach, super.getContext() is null and contextInjectable is false, so null is
    // returned. After an init that read the flag as true, the stored wrapper comes back even when
    // detached.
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
    if (!injected4) {
      // The flag is set first, so later attaches skip injection even if this call throws. A
      // subclass that is not an ImmersiveFragment fails with ClassCastException.
      injected4 = true;
      ((ImmersiveComponent) ((ym0.c_2) UnsafeCasts.unsafeCast(this)).x()).injectFragment((ImmersiveFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException if an earlier attach stored a wrapper tied to a different
    // activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
