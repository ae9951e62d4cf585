/*
 * Base fragment for the series downloads screen. On attach, it wraps its context through
 * FragmentComponentManager and injects a DownloadsSeriesFragment once through
 * SeriesScreenInjector. Each onAttach variant calls super before building the wrapper, because
 * initializeContext reads super.getContext(). Injection follows the wrapper. getContext and
 * onGetLayoutInflater expose the wrapper instead of the host context. The wrapper, the
 * AuthContextChecker flag and the injected flag are each set only on first use.
 */
package com.dortano.feature.downloads.ui.screens.series;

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
public abstract class SeriesScreenBase extends ComposeFragment {
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  private boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The first attach passes because no wrapper exists yet. A later attach must come from the
    // same activity the earlier wrapper resolves to.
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
      // Set before the inject call so that a repeated attach does not inject twice; the cast
      // requires the runtime instance to be a DownloadsSeriesFragment.
      injected = true;
      ((SeriesScreenInjector) ((ComponentProvider) componentmanager.ComponentEntryPoints.cast(this)).getComponent()).inject((DownloadsSeriesFragment) componentmanager.ComponentEntryPoints.cast(this));
    }
  }
}
