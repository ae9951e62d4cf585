/*
 * Attaching builds the wrapper context on first use and then injects through SetupInjector as a
 * SetupProfilesFragment. getContext returns null while detached unless the FragmentGetContextFix
 * flag is set. The Activity form of onAttach rejects reattachment to a different activity before
 * injecting.
 */
package com.galratec.feature.profiles.ui.setup;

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

/**
 * Hilt fragment base for SetupProfilesFragment; it wraps the context and injects once on attach.
 */
@Instrumented
public abstract class SetupFragmentBase extends ComposeFragment {
    /**
     * Wraps whichever context was attached first; later attachments reuse it rather than
     * rebuilding it.
     */
    private ContextWrapper componentContext;

    /**
     * Captured alongside the wrapper; when true, getContext returns the wrapper even while the
     * fragment has no host context.
     */
    private boolean hasActivityContext;

    private void initializeContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no host context and the flag false, callers get null, as a plain fragment would
        // return.
        if (super.getContext() == null && !hasActivityContext) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        // The wrapper must exist first, because generatedComponent is reached through it.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater onto a Hilt wrapper gives inflated child views access to the
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectIfNeeded() {
        // The flag is set before the call, so if both onAttach overloads run, the second skips
        // injection. The checked cast below requires a SetupProfilesFragment.
        if (!injected) {
            injected = true;
            ((SetupInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((SetupProfilesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private boolean injected;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the existing wrapper's activity differs from the one now attaching; a first
        // attach always passes.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
