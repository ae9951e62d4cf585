/*
 * Base fragment that ties a Hilt component context to the concrete NoPasswordFragment and injects
 * it. Each onAttach overload lets the superclass attach first, then builds the component context
 * wrapper once and injects once. injectIfNeeded treats this object as a GeneratedComponentManager,
 * casts its component to NoPasswordInjector and passes itself in as a NoPasswordFragment.
 * getContext and onGetLayoutInflater hand out wrappers tied to this fragment instead of the raw
 * host context.
 */
package com.dortano.feature.auth.ui.nopassword;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class NoPasswordHiltFragment extends ComposeFragment {
  /**
   * Built once and then kept, so a later attach reuses it; this is why onAttach(Activity) requires
   * the same activity.
   */
  private ContextWrapper componentContext;

  /**
   * Set together with the wrapper; when true, getContext keeps returning the wrapper after the
   * base context becomes null.
   */
  private boolean contextAware;

  private boolean injected;

  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAware = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Before attach, returns null unless the get-context fix is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextAware) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    // Runs first so that super.getContext() is non-null when the wrapper is built.
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  // Rejects reattaching to an activity other than the one the component context wraps.
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called "
        + "multiple times with different Context! Hilt Fragments should not be retained.");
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
      // Set before the call, so an exception during injection is not retried on a later attach.
      injected = true;
      ((NoPasswordInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNoPasswordFragment((NoPasswordFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
