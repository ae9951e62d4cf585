/*
 * Supplies dependency wiring for the gender fragment. On attach it wraps the host context in a
 * component-aware ContextWrapper, then asks a lazily built FragmentComponentManager for its
 * component and hands the fragment to GenderInjector.inject, at most once per instance. getContext
 * and the layout inflater both expose the wrapped context, so lookups and inflated views see the
 * component. getContext returns null until an onAttach override has run, and the injected flag
 * keeps the two onAttach paths from injecting twice.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseFragment;

import flags.FragmentGetContextFix;
import lifecycle.DefaultViewModelFactories;
import managers.FragmentComponentManager;

import internal.GeneratedComponentManager;
import internal.Preconditions;
import internal.UnsafeCasts;

@Instrumented
public abstract class GenderFragmentBase extends BaseFragment implements GeneratedComponentManager {
    /**
     * Built once from the host context and never cleared, so every later call returns the same
     * wrapper.
     */
    private ContextWrapper componentContext;
    /**
     * volatile so the unlocked read in getComponent sees a fully built manager.
     */
    private volatile FragmentComponentManager component;
    /**
     * Copied from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the old wrapper even after the host context is gone.
     */
    private boolean contextReady = false;
    private final Object lock = new Object();
    /**
     * Set before injecting, so a repeated onAttach skips injection.
     */
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Null only when there is no host context and the flag is unset; otherwise the wrapper is
        // returned instead of the raw host context.
        if (super.getContext() == null && !contextReady) {
            return null;
        } else {
            ensureComponentContext();
            return componentContext;
        }
    }

    /**
     * Package-private, so only subclasses in this package can extend it.
     */
    GenderFragmentBase(int layoutId) {
        super(layoutId);

    }

    private void ensureComponentContext() {
        // Does nothing after the first call, so the flag below is also read only once.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }


    public final FragmentComponentManager getComponent() {
        // Double-checked locking: the outer check skips the lock once built, and the inner check
        // stops two threads from each creating a manager.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected FragmentComponentManager createComponent() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        // super runs first so super.getContext() is set when the wrapper is built, and the wrapper
        // exists before inject asks for the component.
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over a wrapper of itself so views inflated for this fragment get the
        // component-aware context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    protected void inject() {
        if (!injected) {
            // The component must implement GenderInjector and this instance must be a
            // GenderFragment, or a cast throws ClassCastException; since the flag is set first, a
            // failed injection is not retried.
            injected = true;
            ((GenderInjector) generatedComponent()).inject(((GenderFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /**
     * Hilt Fragments should not be retained.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // A wrapper from an earlier attach must belong to this same activity or the state check
        // fails; on a fresh instance it is null and the check passes.
        Preconditions.checkState(wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // If the other onAttach overload already ran, both calls below do nothing.
        ensureComponentContext();
        inject();
    }
}
