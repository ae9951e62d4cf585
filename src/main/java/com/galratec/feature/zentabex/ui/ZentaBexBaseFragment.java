/*
 * Gives the fragment a context and layout inflater backed by its Hilt component, and injects it
 * through ZentaBexComponent. On attach, the wrapper is built before injection runs. getContext
 * then returns that one wrapper, and onGetLayoutInflater clones each inflater with a new wrapper.
 */
package com.galratec.feature.zentabex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ZentaBexFragment that attaches a wrapped component context and injects the fragment
 * once.
 */
@Instrumented
public abstract class ZentaBexBaseFragment extends ComposeFragment {
    /**
     * Created on the first initializeContext call and never reset, so a later attach reuses it.
     */
    private ContextWrapper componentContext;

    /**
     * Taken from FragmentGetContextFix together with the first wrapper; when true, getContext
     * returns the wrapper even when the base context is null.
     */
    private boolean hasBaseContext;

    /**
     * Flipped to true before the component is fetched, so injection is attempted at most once,
     * even if it throws.
     */
    private boolean injected20 = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflate views with the fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Nullable
    @Override
    public Context getContext() {
        // With no base context and the flag false, this returns null.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    private void initializeContext() {
        // The null check means the wrapper and hasBaseContext are set together exactly once.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected20) {
            injected20 = true;
            // Needs the runtime instance to implement GeneratedComponentManager, since this class
            // does not; otherwise the cast throws ClassCastException.
            ZentaBexComponent component = (ZentaBexComponent)
                    ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();

            // The cast fails at runtime unless this is a ZentaBexFragment.
            component.inject(
                    (ZentaBexFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // Throws IllegalStateException when a wrapper already exists and its activity differs from
        // the one given.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
