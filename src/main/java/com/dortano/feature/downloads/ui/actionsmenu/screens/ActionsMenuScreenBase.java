/*
 * Base dialog fragment that, once attached, wraps its context through FragmentComponentManager and
 * then fills its fields once, using the ActionsMenuScreenInjector taken from its component. Both
 * onAttach variants call super first so that super.getContext() is set, then build the wrapper,
 * then inject. getContext and onGetLayoutInflater hand out that wrapper instead of the raw
 * context. The wrapper, the flag beside it and the injected flag are each set at most once per
 * instance.
 */
package com.dortano.feature.downloads.ui.actionsmenu.screens;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeDialogFragment;

import contextcheck.AuthContextChecker;

import fragmentcontext.FragmentComponentManager;

import componentmanager.ComponentPreconditions;
import componentmanager.ComponentProvider;

@Instrumented
public abstract class ActionsMenuScreenBase extends ComposeDialogFragment {
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  private boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // On a repeat attach, the old wrapper's activity must be this same activity; the first attach
    // passes because the wrapper is still null.
    ComponentPreconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = AuthContextChecker.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context and a false flag, this returns null rather than building a wrapper
    // around a null context.
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
    return layoutInflater.cloneInContext(FragmentComponentManager.createInflaterContextWrapper(layoutInflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ActionsMenuScreenInjector) ((ComponentProvider) componentmanager.ComponentEntryPoints.cast(this)).getComponent()).inject((DownloadsActionsMenuFragment) componentmanager.ComponentEntryPoints.cast(this));
    }
  }
}
