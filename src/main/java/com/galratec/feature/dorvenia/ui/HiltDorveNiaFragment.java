/*
 * Base dialog fragment that gives its subclass a wrapped context and one-time dependency
 * injection. Attaching through either onAttach overload builds the context wrapper once, then asks
 * the component's DorveNiaFragmentInjector to fill this fragment, cast to DorveNiaDialogFragment.
 * getContext and onGetLayoutInflater hand out the wrapper instead of the host context, so
 * subclasses and inflated views see it. The wrapper and hasBaseContext are set together and never
 * cleared, so later calls reuse them.
 */
package com.galratec.feature.dorvenia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeDialogFragment;

import contextcheck.AuthContextChecker;

import fragmentcomponents.FragmentComponentManager;

import components.ComponentProvider;
import components.ComponentPreconditions;
import components.ComponentEntryPoints;

/**
 * Base dialog fragment that wraps its context and injects its dependencies on first attach.
 */
@Instrumented
public abstract class HiltDorveNiaFragment extends ComposeDialogFragment {
    /**
     * Set before injection runs, so a repeated attach skips it; if injection throws, the flag
     * stays true and injection is not retried.
     */
    private boolean injected7 = false;
    private ContextWrapper componentContext;
    private boolean hasBaseContext;

    @Override
    protected void injectIfNeeded() {
        if (!injected7) {
            injected7 = true;
            ((DorveNiaFragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).generatedComponent()).injectFragment((DorveNiaDialogFragment) ComponentEntryPoints.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when the host context is gone and the checker never reported a base
        // context; otherwise the cached wrapper is returned, even while detached.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createInflaterContext(inflater, this));
    }

    private void initializeContext() {
        if (componentContext == null) {
            // The null check lets both attach overloads call this without replacing the wrapper
            // built the first time.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext() , /* fragment= */ this);
            hasBaseContext = AuthContextChecker.checkBaseContext(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Passes only when no wrapper exists yet or the cached one belongs to this same activity;
        // the local copy just shortens the test.
        ComponentPreconditions.checkState(componentContext == null || FragmentComponentManager.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
