/*
 * Base fragment for LiveImageDetailFragment that swaps its context for a FragmentContexts wrapper
 * and performs member injection once per instance. Either onAttach overload may run first; each
 * one builds the wrapper if it is missing and then calls injectIfNeeded. getContext returns the
 * wrapper, or null when there is no base context and the recorded flag is false. Inflaters are
 * cloned over a wrapped context, so inflated views see the same wrapper.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

import contextcheck.AuthContextChecker;

import contexts.FragmentContexts;

@Instrumented
public abstract class BaseLiveImageDetailFragment extends ComposeFragment {
  /**
   * Never reset once created, which is why the Activity overload of onAttach insists a repeat
   * attach uses the same activity.
   */
  private ContextWrapper hiltContext;
  private boolean hasParentContext;

  private boolean injected = false;

  private void initializeContext() {
    if (this.hiltContext == null) {
      hiltContext = FragmentContexts.wrapContext(super.getContext(), this);
      // Reads AuthContextChecker.check on the base context once, at the same moment the wrapper is
      // built.
      hasParentContext = AuthContextChecker.check(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasParentContext) {
      return null;
    }
    initializeContext();
    return hiltContext;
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

  // Runs member injection only once per fragment instance.
  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // Set first, so if injection calls back into this method nothing happens twice.
      injected = true;
      ((LiveImageDetailInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).injectFragment(((LiveImageDetailFragment) ComponentEntryPoints.cast(this)));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when an existing wrapper's activity differs from the one now being attached.
    ComponentPreconditions.checkState(
        hiltContext == null || FragmentContexts.findActivity(hiltContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeContext();
    injectIfNeeded();
  }
}
