/*
 * Routes a Compose fragment's context and inflater through Hilt's fragment component context, and
 * injects BraviLorRoadblockFragment members through RoadblockOffersComponent. Each onAttach
 * overload builds the wrapper first and then injects, so on attach the wrapper exists before
 * injection. getContext hands out one shared wrapper, and onGetLayoutInflater wraps every inflater
 * it returns.
 */
package com.galratec.feature.template.roadblockoffers;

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

@Instrumented
public abstract class RoadblockOffersBaseFragment extends ComposeFragment {
    /**
     * Null until initializeContext first runs; afterwards it stays fixed for the life of the
     * instance.
     */
    private ContextWrapper componentContext;

    /**
     * When true, getContext keeps returning the wrapper even once the fragment has no base
     * context.
     */
    private boolean hasBaseContext;

    /**
     * One-shot guard that becomes true as soon as injection starts, so repeated attaches inject
     * only once.
     */
    private boolean injected19 = false;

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
        // Returns null only when there is no base context and the fix flag is false.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    private void initializeContext() {
        // Later calls keep the first wrapper even if super.getContext now returns a different
        // context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected19) {
            injected19 = true;
            // The unsafe cast requires the runtime object to implement GeneratedComponentManager,
            // which this class does not declare.
            RoadblockOffersComponent component = (RoadblockOffersComponent)
                    ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();

            // The cast fails at runtime unless this instance is a
            // BraviLorRoadblockFragment.
            component.inject(
                    (BraviLorRoadblockFragment)
                            UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // Passes when no wrapper exists yet or the wrapper's activity is this activity; otherwise
        // it throws IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
