/*
 * Base for AccountPasswordFragment that ties Hilt injection to the fragment lifecycle. On either
 * attach, initContext wraps the host context once, and inject hands this fragment to the
 * ProfileAccountInjector taken from x(), which reads the generated component of a lazily created
 * FragmentComponentManager. getContext and onGetLayoutInflater return wrapped contexts. The
 * default view model factory is routed through um0.a_2.b together with this fragment. A second
 * attach to a different activity is rejected.
 */
package com.galratec.feature.profiles.ui.legacy.account;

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
public abstract class ProfileAccountFragmentBase extends BaseFragment implements ym0.c_2 {

  /**
   * Null until the first attach; afterwards getContext returns it in place of the host context.
   */
  private ContextWrapper contextWrapper;

  /**
   * Copied from Hilt's getContext-fix flag when the wrapper is built; true keeps getContext
   * non-null after detach.
   */
  private boolean hasContext = false;

  /**
   * volatile so that a thread reading it as non-null outside the lock also sees a fully
   * constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();
  private boolean injected = false;

  ProfileAccountFragmentBase(int contentLayoutId) {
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
    // Before attach, super.getContext() is null and hasContext is false, so this returns null.
    // After detach, it returns the cached wrapper only if hasContext is true.
    return hasContext || super.getContext() != null ? initializedContext() : null;
  }

  private Context initializedContext() {
    initContext();

    return contextWrapper;

  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this fragment and the superclass factory to um0.a_2.b and returns whatever factory
    // comes back.
    return um0.a_2.b(this, super.getDefaultViewModelProviderFactory());

  }

  /**
   * Returns the component manager, creating it once under a lock.
   */
  public final FragmentComponentManager getComponentManager() {
    // The outer null test avoids locking once the manager exists; the inner test, under the lock,
    // stops two racing threads from each creating one.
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

    // Clones the inflater over a wrapper so that views inflated through it resolve against this
    // fragment.
    return delegate.cloneInContext(FragmentComponentManager.createContextWrapper(delegate, this));

  }

  /**
   * Injects this fragment once.
   */
  protected void inject() {
    if (!injected) {
      // Raised before the cast and call, so whichever onAttach overload runs second skips
      // injection; a failing inject leaves it true.
      injected = true;
      ((ProfileAccountInjector) x()).inject((AccountPasswordFragment) UnsafeCasts.unsafeCast(this));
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
    // An existing wrapper must belong to the attaching activity; otherwise IllegalStateException
    // is thrown before initContext runs.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }
}
