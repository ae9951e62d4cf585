/*
 * Adds Hilt injection and a component-aware context to a ComposeFragment. When the fragment
 * attaches, initializeContext wraps the host context once, and injectIfNeeded injects through the
 * component from x(). The manager behind that component is created lazily under a lock. getContext
 * and onGetLayoutInflater hand out the wrapper rather than the raw context, and _nr_setTrace
 * stores a New Relic Trace.
 */
package com.dortano.ui.core.compose;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.r1_2;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class HiltFragment extends androidx.fragment.app.Fragment implements c_2, TraceFieldInterface {
  private ContextWrapper baseContext;
  private volatile FragmentComponentManager componentManager;
  private boolean contextAware = false;
  private final Object lock = new Object();
  private boolean injected = false;
  public Trace trace;

  @Override
  public Context getContext() {
    // While detached, this returns null unless the recorded flag is true. That flag is set only
    // together with baseContext, so when it lets a detached call through, the earlier wrapper is
    // returned.
    if (super.getContext() == null && !contextAware) {
      return null;
    }
    initializeContext();
    return baseContext;
  }

  @Override
  public r1_2.c_2 getDefaultViewModelProviderFactory() {
    return um0.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a wrapper tied to this fragment, so views inflated through it can reach
    // the fragment's component.
    LayoutInflater result = original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    return result;
  }

  private void initializeContext() {
    // Runs once; later calls keep the first wrapper even if super.getContext() changes.
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAware = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field publishes the manager across threads, and the
    // second check inside the lock stops two threads from both creating one.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  HiltFragment() {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // super.onAttach can reach onAttach(Activity), which has already initialized and injected; the
    // flags then turn these calls into no-ops.
    initializeContext();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // In case {@code @link Fragment#onAttach(Context)} is implemented and calls super.onAttach(Context),
    // the baseContext will be assigned in {@code @link #onAttach(Context)}, and here we can make sure it's
    // the same Context.
    ContextWrapper busted = baseContext;
    Preconditions.checkState(busted == null
              || FragmentComponentManager.findActivity(baseContext) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
              + " should not be retained.");

    initializeContext();
    injectIfNeeded();
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set first so that the two onAttach paths inject only once; the cast requires this to be a
      // ComposeFragment.
      injected = true;
      ((HiltFragmentInjector) x()).inject((ComposeFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }

  @Override
  public void _nr_setTrace(Trace trace) {
        try {
            this.trace = trace;
        } catch (Exception e) {
        }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
