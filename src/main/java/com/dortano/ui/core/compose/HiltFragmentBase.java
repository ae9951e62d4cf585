/*
 * Gives a BaseDialogFragment subclass, ComposeDialogFragment, Hilt injection and a fragment-bound
 * context. On attach, initializeContext wraps the host context once and records the get-context
 * fix flag. injectIfNeeded then injects through the component from x(), whose
 * FragmentComponentManager is built lazily under a lock. getContext and the layout inflater both
 * expose the wrapper.
 */
package com.dortano.ui.core.compose;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.r1_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class HiltFragmentBase extends BaseDialogFragment implements c_2 {
  private ContextWrapper baseContext;
  private volatile FragmentComponentManager componentManager;
  private boolean contextAware = false;
  private final Object lock = new Object();
  private boolean injected = false;

  @Override
  public Context getContext() {
    // Returns null after detach unless the recorded flag is true. In that case baseContext was
    // already set, so the old wrapper is returned.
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
    // Inflating with this wrapper lets views with fragment bindings find this fragment's
    // component.
    LayoutInflater result = original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    return result;
  }

  private void initializeContext() {
    // Guarded by the null check so that the wrapper and the flag are captured once from the first
    // attached context.
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAware = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // The volatile field plus the re-check inside the lock ensure that only one manager is ever
    // published.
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

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Wrapping the context comes before injection; if super.onAttach already reached
    // onAttach(Activity), both calls do nothing.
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
    Preconditions.checkState(
        busted == null || FragmentComponentManager.findActivity(baseContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeContext();
    injectIfNeeded();
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // The flag stops a second onAttach from injecting again; the cast fails unless this is a
      // ComposeDialogFragment.
      injected = true;
      ((HiltFragmentBaseInjector) x()).inject((ComposeDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }
}
