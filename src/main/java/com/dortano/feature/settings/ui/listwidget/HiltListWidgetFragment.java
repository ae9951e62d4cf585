/*
 * Supplies SettingsListWidgetFragment with its injected fields and a component-aware context.
 * Either onAttach overload first builds the context wrapper through initializeContext, then calls
 * injectIfNeeded, which passes the fragment to the generated component's injectListWidget.
 * getContext and onGetLayoutInflater then serve that wrapper. The wrapper and hasBaseContext are
 * set together once and never reset.
 */
package com.dortano.feature.settings.ui.listwidget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import componentmanager.FragmentComponentManager;

import contextcheck.AuthContextChecker;

import component.ComponentEntryPoints;
import component.ComponentPreconditions;
import component.GeneratedComponent;

@Instrumented
public abstract class HiltListWidgetFragment extends ComposeFragment {
  private ContextWrapper componentContext;

  private boolean hasBaseContext;

  private boolean injected;

  // Lazily wraps the base context for this fragment's component.
  private void initializeContext() {
    if (componentContext == null) {
      // Runs only on the first call that finds no wrapper, so both fields stay fixed from then on.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = AuthContextChecker.hasBaseContext(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // A detached fragment reports no context unless the flag allows it.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    // Before the first attach hasBaseContext is still false, so an unattached fragment gets null;
    // after that, the saved wrapper is returned.
    initializeContext();
    return componentContext;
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
    return inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    // Injects the fragment only once.
    if (!injected) {
      // The flag is set before injecting, so a nested call returns at once; the casts throw
      // ClassCastException unless the fragment is a SettingsListWidgetFragment.
      injected = true;
      ((ListWidgetFragmentInjector) ((GeneratedComponent) ComponentEntryPoints.cast(this))
          .generatedComponent()).injectListWidget(((SettingsListWidgetFragment) ComponentEntryPoints.cast(this)));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = this.componentContext;
    // A wrapper from an earlier attach must unwrap to this same activity, otherwise the state
    // check fails with the message below.
    ComponentPreconditions.checkState(wrappedActivity == null
            || FragmentComponentManager.unwrap(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
