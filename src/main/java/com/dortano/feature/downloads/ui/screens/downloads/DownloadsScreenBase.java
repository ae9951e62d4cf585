/*
 * Base fragment for the downloads screen: it wraps its context via FragmentComponentManager on
 * attach and injects a DownloadsFragment once through DownloadsScreenInjector. Order matters here.
 * super.onAttach sets the base context, initializeContext wraps it, and injectIfNeeded then runs
 * against the wrapped component. getContext and onGetLayoutInflater return the wrapper, not the
 * host context. The componentContext, hasParentContext and injected fields change only the first
 * time they are reached.
 */
package com.dortano.feature.downloads.ui.screens.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import contextcheck.AuthContextChecker;

import fragmentcontext.FragmentComponentManager;

import componentmanager.ComponentPreconditions;
import componentmanager.ComponentProvider;

@Instrumented
public abstract class DownloadsScreenBase extends ComposeFragment {
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  private boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A null wrapper means the first attach, which passes. Otherwise, the activity found from the
    // earlier wrapper must equal the one now passed in.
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
    // A null base context yields null unless the flag from AuthContextChecker was true, in which
    // case the existing or newly built wrapper is returned.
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
      ((DownloadsScreenInjector) ((ComponentProvider) componentmanager.ComponentEntryPoints.cast(this)).getComponent()).inject((DownloadsFragment) componentmanager.ComponentEntryPoints.cast(this));
    }
  }
}
