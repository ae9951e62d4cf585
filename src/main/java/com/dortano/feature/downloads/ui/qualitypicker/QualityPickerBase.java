/*
 * Base dialog fragment for the quality picker that builds a component context wrapper on attach
 * and then injects a QualityPickerDialogFragment once through QualityPickerInjector.
 * super.onAttach runs first, so super.getContext() is available to initializeContext. Injection
 * comes after the wrapper exists. getContext and the cloned layout inflater both expose the
 * wrapper, so views and callers see it rather than the host context. Each of the three fields is
 * written once per instance.
 */
package com.dortano.feature.downloads.ui.qualitypicker;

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
public abstract class QualityPickerBase extends ComposeDialogFragment {
  private ContextWrapper componentContext;

  private boolean hasParentContext;

  private boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The first attach always passes, since no wrapper exists yet. A later attach must resolve to
    // the same activity, or checkState fails with the given message.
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
      // Marking the flag before injecting means a throw inside inject is not retried. The cast
      // requires the runtime instance to be a QualityPickerDialogFragment.
      injected = true;
      ((QualityPickerInjector) ((ComponentProvider) componentmanager.ComponentEntryPoints.cast(this)).getComponent()).inject((QualityPickerDialogFragment) componentmanager.ComponentEntryPoints.cast(this));
    }
  }
}
