/*
 * Gives its subclass a Hilt-aware context and runs member injection on attach. Each onAttach
 * overload calls super, then initializeContext, which builds the context wrapper only once, then
 * injectIfNeeded, which injects this instance as a SignUpDataCaptureFragment through its generated
 * DataCaptureComponent. getContext and onGetLayoutInflater also hand out wrappers.
 */
package com.dortano.feature.auth.ui.datacapture;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class DataCaptureHiltFragment extends ComposeFragment {
    private ContextWrapper contextWrapper;
    /**
     * Read from FragmentGetContextFix; when true, getContext still returns the wrapper after
     * super.getContext() turns null.
     */
    private boolean hasBaseContext;
    private boolean injected = false;

    private void initializeContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, super.getContext() is null and this flag is false, so callers
        // get null, not a wrapper.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        initializeContext();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    // Member injection runs only once per instance.
    @Override
    protected void injectIfNeeded() {
        if (this.injected) {
            return;
        }
        // Set before injecting, so an inject that throws is not retried; the casts throw
        // ClassCastException unless this instance implements GeneratedComponentManager.
        this.injected = true;
        ((DataCaptureComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SignUpDataCaptureFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The first attach passes because the wrapper is still null; a later attach to a different
        // Activity throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
