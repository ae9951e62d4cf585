/*
 * A fragment base that wraps its context and injects itself from a fragment component. Both
 * onAttach overloads build the context wrapper and then call inject. inject casts component() to
 * StartupInjector and passes this fragment cast to LegacyStartupFragment, at most once per
 * instance. getContext returns the wrapper instead of the raw context, and the layout inflater is
 * cloned into an inflater context from FragmentComponentManager. The component manager is created
 * lazily with double-checked locking.
 */
package com.dortano.legacy.monolith.startup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import componentmanager.FragmentComponentManager;

import app.ui.dialog.BaseFragment;

import injection.ComponentEntryPoints;
import injection.ComponentPreconditions;

@Instrumented
public abstract class StartupFragmentBase extends BaseFragment implements injection.ComponentProvider {
    // Wrapped context handed out by getContext(), created on first use.
    private ContextWrapper contextWrapper;
    // Set together with contextWrapper; lets getContext() go on when the base context is missing.
    private boolean contextIsSet = false;

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injector runs, so the second onAttach overload or a repeated attach skips
     * injection.
     */
    private boolean injected = false;

    StartupFragmentBase(int layoutResId) {
        super(layoutResId);
    }

    private void ensureContextWrapper() {
        // The body runs only once per instance: the wrapper is kept afterwards, and contextIsSet
        // keeps the value checked against the context present at that moment.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextIsSet = fragmentcontext.AuthContextChecker.check(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Return null when super.getContext() returns null and contextIsSet is false.
        if (super.getContext() == null && !contextIsSet) {
            return null;
        }
        // For example, after detach super.getContext() is null. If contextIsSet is true, the
        // earlier wrapper is still returned; if it is false, the method has already returned null
        // above.
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodels.ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager of this fragment, creating it if necessary.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // This second check under the lock stops two threads from each creating a manager,
                // and volatile makes the result visible to the first check.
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
        ensureContextWrapper();
        // Both onAttach overloads run this same pair; the null check and the injected flag turn a
        // second run into a no-op.
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned rather than changed, using a context that
        // FragmentComponentManager builds from it and this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((StartupInjector) component()).inject((LegacyStartupFragment) ComponentEntryPoints.cast(this));
        }
    }

    @Override
    public final Object component() {
        return getComponentManager().component();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when no wrapper exists yet. On later attaches the wrapper's
        // activity must be this same activity.
        ComponentPreconditions.checkState(
                        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
