/*
 * Gives the dialog a wrapped context and injects its members at most once during attach. Each
 * onAttach overload builds the wrapper lazily, then resolves a BralaFenFragmentInjector from this
 * fragment's component and passes it the concrete dialog. getContext and the cloned layout
 * inflater expose the wrapper rather than the host context.
 */
package com.dortano.feature.browse.ui.screens.bralafen;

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

/**
 * Base for BralaFenDialogFragment that wraps its context and injects dependencies once on attach.
 */
public abstract class BralaFenFragmentBase extends FullScreenDialogFragment {
  private ContextWrapper componentContext;
  private boolean hasComponentContext = false;

  private boolean injected = false;

  @Override
  public Context getContext() {
    // Null only when the host context is absent and the stored check result is false, as before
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
      // The flag is set before injecting, so a reentrant or repeated call skips injection even if
      // this one throws.
      injected = true;
      ((BralaFenFragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).inject(((BralaFenDialogFragment) ComponentEntryPoints.cast(this)));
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
    // Passes on first attach when no wrapper exists; a later attach to activity B after wrapping
    // A's context is a mismatch.
    ComponentPreconditions.checkState(
      componentContext == null || FragmentContexts.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectIfNeeded();
  }
}
