/*
 * Hilt base for VerifyProfilePinFragment. On attach it wraps the host context once in a
 * component-aware ContextWrapper and then injects the fragment at most once. getContext and the
 * layout inflater hand out wrapped contexts so code that uses them can reach the fragment's
 * component. Both onAttach overloads use the same guards, so when both fire for one attachment,
 * injection still happens only once.
 */
package com.galratec.feature.profiles.ui.pin.verify;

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
public abstract class PinVerifyFragmentBase extends ComposeFragment {
    /**
     * Created once from the first attached context and then kept for the fragment's lifetime.
     */
    private ContextWrapper componentContext;

    /**
     * Holds the result of the FragmentGetContextFix check made when the wrapper was created; when
     * true, getContext keeps returning the wrapper after the fragment detaches.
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
        // When the fragment is detached and the fix flag is false, this returns null, the same
        // result a plain fragment gives.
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
        // Injection runs after the wrapper exists, because generatedComponent depends on it.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a Hilt wrapper, so views inflated by this fragment resolve
        // dependencies through it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectIfNeeded() {
        // Setting the flag before inject keeps a second onAttach from injecting again. The
        // instance must be a VerifyProfilePinFragment, or the checked cast below fails.
        if (!injected) {
            injected = true;
            ((VerifyFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((VerifyProfilePinFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private boolean injected;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the wrapper already exists for a different activity, for example when the
        // fragment is reattached to a new activity after being kept. Reattaching to the same
        // activity passes.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }
}
