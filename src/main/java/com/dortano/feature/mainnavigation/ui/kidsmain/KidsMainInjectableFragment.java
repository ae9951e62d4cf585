/*
 * Holds a single on/off answer for a feature; nothing is checked, so every caller is told the
 * feature is on.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.dialog.BaseDialogFragment;

public abstract class KidsMainInjectableFragment extends BaseDialogFragment implements ym0.c_2 {

    /**
     * Built by initContext from the base context and never replaced, so it stays tied to the first
     * host.
     */
    private ContextWrapper componentContext;
    /**
     * Set from the get-context flag when the wrapper is built; when true, getContext keeps
     * returning the wrapper even once the base context reads null.
     */
    private boolean contextInjected = false;
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    KidsMainInjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Set on the first injection so that later calls from either onAttach overload do nothing.
     */
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Before attach there is no context to wrap unless the get-context fix is disabled
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            // Builds the wrapper on the first call after attach, then reuses it.
            initContext();
            return componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so ViewModels requested by this fragment are created through
        // Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only once, together with the wrapper; getContext relies on this result whenever
            // the base context is null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // The first check skips the lock once the manager exists; the second, inside the lock,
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
     * Overridable hook, called at most once per instance by getComponentManager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        // Runs first so that the base context exists before the wrapper is built from it.
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a component-aware wrapper so views inflated for this fragment
        // can reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    protected void injectFragment() {
        if (!injected) {
            // Flag is set before the component call, so a reentrant call skips injection.
            injected = true;
            ((KidsMainInjector) generatedComponent()).injectKidsMainFragment((KidsMainFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object x() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = componentContext;
        // If an earlier attach already built a wrapper, its activity must be this same activity;
        // otherwise checkState fails with the message shown.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        // Both overloads build the context and inject; the null check and the flag make any repeat
        // a no-op.
        injectFragment();
    }
}
