/*
 * Gives BrowseFragment, a ComposeFragment, a wrapped context and injects its members at most once
 * while attaching. Each onAttach overload first lets the superclass attach, then builds the
 * wrapper if absent and runs injection, so whichever overload runs second finds both steps done.
 * getContext and the inflater clone hand out the wrapper instead of the raw host context.
 */
package com.dortano.feature.browse.ui.screens.browse;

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

public abstract class BrowseFragmentBase extends ComposeFragment {
  private ContextWrapper componentContext;
  /**
   * Has no initializer, so it reads false until the first wrap stores the AuthContextChecker
   * result.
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
      // Wraps once; later calls reuse the same wrapper even if the host context changes.
      componentContext = FragmentContexts.wrapContext(super.getContext(), BrowseFragmentBase.this);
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
      // The flag goes up before injecting: a nested or repeated call skips, and a throwing
      // injection is not retried.
      injected = true;
      ((BrowseFragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).inject(((BrowseFragment) ComponentEntryPoints.cast(this)));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ComponentPreconditions.checkState(
      componentContext == null || FragmentContexts.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
