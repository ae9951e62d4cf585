/*
 * Makes the fragment hand out a lazily built wrapped context and injects its dependencies a single
 * time. Both onAttach overloads call initializeContext before injectIfNeeded, so the wrapper
 * exists by the time injection runs. getContext and the layout inflater both expose wrapped
 * contexts, and the wrapper, the flag computed with it and the injected flag last for the
 * fragment's lifetime.
 */
package com.galratec.feature.profiles.ui.whoswatching;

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
public abstract class WhosWatchingBaseFragment extends ComposeFragment {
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
        // Before the first initializeContext, contextFromActivity is still false, so a missing
        // framework context returns null instead of building the wrapper.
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
        // cloneInContext keeps the original inflater's settings while views are inflated against
        // the wrapped context.
        return result.cloneInContext(FragmentComponentManager.createInflaterContextWrapper(result, this));
    }

    // Injects the fragment's dependencies once, on first attach.
    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before inject runs, so a failing inject is not retried on a later
            // attach; the casts throw unless the component is a WhosWatchingInjector and the cast
            // fragment is a WhosWatchingFragment.
            injected = true;
            Object component = ((ComponentProvider) ComponentEntryPoints.cast(this)).component();
            ((WhosWatchingInjector) component).inject((WhosWatchingFragment) ComponentEntryPoints.cast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = hiltContextWrapper;
        // A first attach passes because no wrapper exists yet; a later attach to a different
        // activity fails checkState.
        boolean hiltEnforced = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        ComponentPreconditions.checkState(
                hiltEnforced,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initializeContext();
        injectIfNeeded();
    }
}
