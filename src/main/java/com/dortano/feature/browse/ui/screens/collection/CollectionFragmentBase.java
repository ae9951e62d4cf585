/*
 * Provides CollectionDetailFragment, a ComposeFragment, with a lazily built context wrapper and
 * one-time injection through CollectionFragmentInjector. Both attach overloads call super first,
 * then wrap and inject; the wrapper null check and the injected flag make the second pass do
 * nothing. Attaching to a different activity than the wrapped one fails the state check.
 */
package com.dortano.feature.browse.ui.screens.collection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.dortano.ui.core.compose.ComposeFragment;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

import contextcheck.AuthContextChecker;

import contexts.FragmentContexts;

public abstract class CollectionFragmentBase extends ComposeFragment {
  private ContextWrapper componentContext;
  /**
   * Defaults to false; once true, getContext keeps returning the wrapper even when the host
   * context becomes null.
   */
  private boolean hasComponentContext;

  private boolean injected = false;

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasComponentContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentContexts.wrapContext(super.getContext(), CollectionFragmentBase.this);
      hasComponentContext = AuthContextChecker.check(super.getContext());
    }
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
    return inflater.cloneInContext(FragmentContexts.wrapInflaterContext(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before the call, so injection is attempted at most once per instance.
      injected = true;
      ((CollectionFragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).inject(((CollectionDetailFragment) ComponentEntryPoints.cast(this)));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // First attach passes because no wrapper exists yet; a repeat attach must resolve to the same
    // activity.
    ComponentPreconditions.checkState(
      componentContext == null || FragmentContexts.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
