/*
 * Hilt base for AvatarSelectorRailFragment. Attaching wraps the host context once in a
 * component-aware ContextWrapper and then injects the fragment through RailInjector. The injected
 * flag keeps injection to a single run. getContext and onGetLayoutInflater both expose wrapped
 * contexts, and the Activity overload of onAttach first checks that reattachment targets the
 * original activity.
 */
package com.galratec.feature.profiles.ui.rail;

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
public abstract class RailFragmentBase extends ComposeFragment {
    /**
     * Set once from the first attached context and never replaced, even across later attachments.
     */
    private ContextWrapper componentContext;

    /**
     * Records the FragmentGetContextFix check; when true, getContext keeps returning the wrapper
     * after detach instead of null.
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
        // The detached case returns null unless that flag is set.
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
        // Runs after initializeContext, because the generated component is reached through the
        // wrapper.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The returned inflater is a clone built on a Hilt wrapper, so inflated views can be
        // injected from this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectIfNeeded() {
        // The flag is set before inject, so repeated onAttach calls are harmless. A subclass that
        // is not an AvatarSelectorRailFragment fails the checked cast below.
        if (!injected) {
            injected = true;
            ((RailInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((AvatarSelectorRailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private boolean injected;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the cached wrapper belongs to a different activity; the first attach passes
        // because the wrapper is still null.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
