/*
 * Dialog fragment base that gives its subclass a component-backed context, layout inflater and
 * view model factory, and injects the subclass's fields once it is attached. Each onAttach
 * overload runs initContext before inject, so the wrapped context exists before the component is
 * asked for. The component manager is created lazily under a lock and shared by component() and
 * inject(). Both constructors are package-private, so only classes in this package can extend it.
 */
package com.dortano.player.ui.nba;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseDialogFragment;

import viewmodels.ViewModelFactories;

import managers.FragmentComponentManager;

import contexts.AuthContextChecker;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

@Instrumented
public abstract class BaseNbaFragment extends BaseDialogFragment implements ComponentProvider {
  /**
   * Built once from the base context on the first initContext call and kept after that; null until
   * the fragment is first attached.
   */
  private ContextWrapper contextWrapper;

  /**
   * Set from AuthContextChecker on the base context; when true, getContext still returns the
   * wrapper after the base context has gone null.
   */
  private boolean injectedContext = false;

  /**
   * Volatile so the unlocked null check in componentManager sees a manager fully built by another
   * thread.
   */
  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private boolean injected = false;

  BaseNbaFragment() {}

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectedContext = AuthContextChecker.isAuthContext(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context and no auth context recorded, there is nothing to wrap, so null is
    // returned rather than a wrapper built around null.
    if (super.getContext() == null && !injectedContext) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass's default factory so view models for this fragment are created through
    // ViewModelFactories.
    return ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked creation: the outer check skips the lock once the manager exists, and the
    // inner check stops two threads from each building one.
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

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
    LayoutInflater layoutInflater =  super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a context from FragmentComponentManager, so views inflated for this
    // fragment get that context instead of the plain one.
    return layoutInflater.cloneInContext(FragmentComponentManager.createLayoutInflaterContext(layoutInflater, this));
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so if both onAttach overloads run, or inject is called
      // again, the fields are injected only once.
      injected = true;
      ((NbaFragmentInjector) (component())).inject(
          ((NbaFragment) ComponentEntryPoints.getEntryPoint(this))
      );
    }
  }

  @Override
  public final Object component() {
    return componentManager().component();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A first attach passes because the wrapper is still null; a later attach passes only if the
    // existing wrapper resolves to this same activity.
    ComponentPreconditions.check(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  BaseNbaFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
}
