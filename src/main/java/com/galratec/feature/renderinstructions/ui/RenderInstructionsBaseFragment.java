/*
 * Gives the fragment a lazily built wrapped context and injects its dependencies a single time.
 * Both onAttach overloads run initializeContext before injectIfNeeded, so the wrapper exists by
 * the time injection runs. getContext and the inflater expose wrapped contexts, and the wrapper,
 * its flag and the injected flag last for the fragment's lifetime.
 */
package com.galratec.feature.renderinstructions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import componentsupport.ComponentEntryPoints;
import componentsupport.ComponentPreconditions;
import componentsupport.ComponentProvider;
import componentmanager.FragmentComponentManager;
import contextcheck.AuthContextChecker;

@Instrumented
public abstract class RenderInstructionsBaseFragment extends ComposeFragment {
    private ContextWrapper hiltContextWrapper;
    private boolean contextFromActivity;
    private boolean injected;

    private void initializeContext() {
        // The wrapper and contextFromActivity are set together exactly once; every later call
        // reuses them.
        if (hiltContextWrapper == null) {
            hiltContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFromActivity = AuthContextChecker.isContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Until initializeContext first runs, contextFromActivity is false, so a missing framework
        // context yields null.
        if (super.getContext() == null && !contextFromActivity) {
            return null;
        }
        initializeContext();
        return hiltContextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The clone keeps the inflater's settings but inflates views against the wrapped context.
        return result.cloneInContext(FragmentComponentManager.createInflaterContextWrapper(result, this));
    }

    // Injects the fragment's dependencies once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // Setting the flag first means a failing inject is not retried; the casts throw unless
            // the component is a RenderInstructionsInjector and the fragment is a
            // RenderInstructionsFragment.
            injected = true;
            Object component = ((ComponentProvider) ComponentEntryPoints.cast(this)).component();
            ((RenderInstructionsInjector) component).inject((RenderInstructionsFragment) ComponentEntryPoints.cast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // The check passes on the first attach, when no wrapper exists yet, and fails if a later
        // attach brings a different activity.
        boolean hiltEnforced = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        ComponentPreconditions.checkState(
                hiltEnforced,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initializeContext();
        injectIfNeeded();
    }
}
