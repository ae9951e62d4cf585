/*
 * Base for the actions menu dialog fragment, built on component-based injection. It wraps the host
 * Context in a component-aware ContextWrapper, which it hands to callers of getContext and to the
 * layout inflater. Both onAttach overloads create that wrapper before injecting, and injection
 * runs once, through the generated ActionsMenuComponent, with this fragment cast to
 * TileActionsMenuFragment.
 */
package com.dortano.feature.actionsmenu;

import android.content.ContextWrapper;

import com.newrelic.agent.android.instrumentation.Instrumented;

import componentmanagers.FragmentComponentManager;

import contextcheck.AuthContextChecker;

import componentinternal.ComponentEntryPoints;
import componentinternal.ComponentPreconditions;
import componentinternal.ComponentProvider;

@Instrumented
public abstract class ActionsMenuBaseFragment extends ActionsMenuDialogFragment{
  private ContextWrapper contextWrapper;

  /**
   * Result of AuthContextChecker on the base context. When true, getContext keeps returning the
   * existing wrapper even after the base context becomes null.
   */
  private boolean contextAvailable = false;

  /**
   * Set before the injection call, so an injection that throws is not retried on a later attach.
   */
  private boolean fragmentInjected = false;

  /**
   * Injects this fragment through its generated component, only once.
   */
  @Override
  protected void injectIfNeeded() {
    if (!fragmentInjected) {
      fragmentInjected = true;
      ((ActionsMenuComponent) ((ComponentProvider) ComponentEntryPoints.unsafeCast(this)).generatedComponent()).showActionsMenu((TileActionsMenuFragment) ComponentEntryPoints.unsafeCast(this));
    }
  }

  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAvailable = AuthContextChecker.check(super.getContext());
    }
  }

  @Override
  public android.content.Context getContext() {
    if (super.getContext() == null && !contextAvailable) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(android.content.Context context) {
    super.onAttach(context);
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    // Rejects a second attach to a different Activity, because the wrapper from the first attach
    // would still point at the old one.
    ComponentPreconditions.checkState(contextWrapper == null || FragmentComponentManager.getActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
