/*
 * Wraps the menu dialog's context and injects a BrowseMenuDialogFragment once, from whichever
 * onAttach overload runs first. Injection resolves this fragment's component, casts it to
 * MenuFragmentInjector and passes the fragment cast to its concrete type; either Java cast throws
 * ClassCastException on a mismatch. The wrapper is what getContext returns and what inflated views
 * receive.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

import contextcheck.AuthContextChecker;

import contexts.FragmentContexts;

import app.ui.animation.FullScreenDialogFragment;

public abstract class MenuFragmentBase extends FullScreenDialogFragment {
  private ContextWrapper componentContext;
  private boolean hasComponentContext = false;

  private boolean injected = false;

  @Override
  public Context getContext() {
    // Returns null while there is no host context and the stored check result is false, as before
    // the first attach.
    if (super.getContext() == null && !hasComponentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentContexts.wrapContext(super.getContext(), this);
      hasComponentContext = AuthContextChecker.check(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentContexts.wrapInflaterContext(inflater, this));
  }


  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((MenuFragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).inject(((BrowseMenuDialogFragment) ComponentEntryPoints.cast(this)));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment first attached to activity A and later to B fails here, since the wrapper still
    // resolves to A.
    ComponentPreconditions.checkState(
      componentContext == null || FragmentContexts.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNeeded();
  }
}
