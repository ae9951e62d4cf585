/*
 * Base for AvatarSelectorFragment that connects Hilt injection to attach. Each onAttach overload
 * wraps the host context once via initContext, then inject casts the generated component from x()
 * to AvatarSelectorInjector and passes this fragment in, only once per instance. The component
 * comes from a FragmentComponentManager created lazily under a lock. getContext and
 * onGetLayoutInflater expose wrapped contexts, and the default view model factory goes through
 * um0.a_2.b.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.BaseFragment;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented 
public abstract class AvatarSelectorFragmentBase extends BaseFragment implements ym0.c_2 {

  /**
   * Set on first attach; getContext returns it instead of the host context from then on.
   */
  private ContextWrapper contextWrapper;

  /**
   * Taken from Hilt's getContext-fix flag as the wrapper is created; when true, getContext keeps
   * returning the wrapper after the host context is gone.
   */
  private boolean hasContext = false;

  /**
   * volatile so that the unlocked null check in getComponentManager never observes a partly built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();
  private boolean injected = false;

  AvatarSelectorFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: with no host yet and hasContext false, this yields null; once attached, it yields
    // the wrapper; after detach, it yields the wrapper only if hasContext is true.
    return hasContext || super.getContext() != null ? initializedContext() : null;
  }

  private Context initializedContext() {
    initContext();

    return contextWrapper;

  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Gives um0.a_2.b this fragment and the superclass's factory and returns its result as the
    // default factory.
    return um0.a_2.b(this, super.getDefaultViewModelProviderFactory());

  }

  /**
   * Returns the component manager, creating it once under a lock.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked creation: the manager is built at most once, even when several threads call
    // this at the same time.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater delegate = super.onGetLayoutInflater(savedInstanceState);

    // Clones the inflater over a wrapper so that inflated views resolve against this fragment
    // rather than the bare activity.
    return delegate.cloneInContext(FragmentComponentManager.createContextWrapper(delegate, this));

  }

  /**
   * Injects this fragment once.
   */
  protected void inject() {
    if (!injected) {
      // Set first, so that a later call from the other onAttach overload returns without injecting
      // again.
      injected = true;
      ((AvatarSelectorInjector) x())
          .inject((AvatarSelectorFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns the generated component of the component manager.
   */
  @Override
  public final Object x() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // An already-built wrapper must resolve to the attaching activity; a fragment reattached to
    // another activity makes checkState throw IllegalStateException.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
