/*
 * Attaches the fragment to its component. On attach it lets the superclass attach, wraps the host
 * context once and injects once, then serves that wrapper from getContext and through the layout
 * inflater. The wrapper, hasBaseContext and injected persist across calls, so both onAttach
 * overloads can run without redoing work, and the Activity overload refuses a second activity.
 */
package com.dortano.feature.auth.ui.signup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;

@Instrumented
public abstract class SignUpFragmentBase extends ComposeFragment {
  private ContextWrapper wrappedContext;

  private boolean hasBaseContext;

  private boolean injected;

  @Override
  public Context getContext() {
    // Returns null only while detached and hasBaseContext is false. Otherwise the wrapper is built
    // if needed and returned, even after detach.
    if (super.getContext() == null && !hasBaseContext) {
      return null;
    }
    initializeContext();
    return wrappedContext;
  }

  // Wraps the base context once so later lookups go through the fragment's component.
  private void initializeContext() {
    // The null check makes this run once per instance; hasBaseContext becomes true only here,
    // alongside the wrapper.
    if (wrappedContext == null) {
      wrappedContext = componentmanager.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasBaseContext = contextcheck.AuthContextChecker.isAuthContext(super.getContext());
    }
  }

  @Override
  public void onAttach(Context context) {
    // Must precede initializeContext, which reads the base context the superclass sets during
    // attach.
    super.onAttach(context);

    initializeContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the clone see the context from createInflaterContext instead of the
    // inflater's own.
    return inflater.cloneInContext(componentmanager.FragmentComponentManager.createInflaterContext(inflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // Flipped before injecting, so repeated attaches skip injection, and an inject that throws
      // is not retried.
      injected = true;
      ((SignUpComponentInjector) ((components.ComponentProvider) ComponentEntryPoints.getEntryPoint(this)).generatedComponent()).inject(((SignUpFragment) ComponentEntryPoints.getEntryPoint(this)));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Read before initializeContext, so on a first attach it is null and the check passes; later,
    // a wrapper bound to a different activity fails it.
    ContextWrapper wrappedContext = this.wrappedContext;
    ComponentPreconditions.checkState(wrappedContext == null || componentmanager.FragmentComponentManager.getActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
