/*
 * Connects a Compose-based fragment to Hilt. It wraps the host context in a fragment component
 * context, hands that wrapper out through getContext and layout inflaters, and injects members
 * once on attach. Both onAttach overloads build the wrapper before injecting, so the wrapper
 * exists when injection runs.
 */
package com.dortano.feature.channels.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.dortano.ui.core.compose.ComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChannelsBaseFragment extends ComposeFragment {

    /**
     * Built lazily by initializeContext and then reused, because that method only creates it while
     * the field is null.
     */
    private ContextWrapper componentContext;

    /**
     * True when Hilt reports its getContext fix disabled. In that case getContext keeps returning
     * the cached wrapper even after super.getContext() has become null.
     */
    private boolean hasHostContext = false;

    /**
     * Keeps member injection to at most once per instance, even when both onAttach overloads run.
     */
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null before attach or after detach, unless the fix-disabled flag was set; that
        // flag is only set alongside the wrapper, so a wrapper is returned then.
        if (super.getContext() == null && !hasHostContext) {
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a component context wrapper so views inflated for this fragment
        // resolve through its Hilt component.
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
    }

    private void initializeContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read only when the wrapper is first built, so it reflects the first host
            // context.
            hasHostContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the call, so a repeated attach does not inject a second time.
            injected = true;
            ((ChannelsFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ChannelsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails when the wrapper already exists for a different activity, which happens when one
        // fragment instance is reattached to a new host.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
