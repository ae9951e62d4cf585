/*
 * Base dialog fragment that handles Hilt injection for a BirthDataCaptureFragment subclass. Each
 * onAttach overload makes sure the context wrapper exists and then calls inject. inject gets the
 * component through x and the lazily created componentManager, casts it to
 * BirthDataCaptureInjector and passes this fragment. getContext and onGetLayoutInflater return
 * contexts wrapped with this fragment, and the default view model factory is passed through
 * um0.a_2.b. The wrapper, the manager and the injected flag are set once and kept for the
 * fragment's lifetime.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class BirthDataCaptureFragmentBase extends BaseDialogFragment implements c_2 {

    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    /**
     * True when Hilt's getContext fix flag is disabled; getContext then keeps returning the
     * wrapper once the host context is gone.
     */
    private boolean hasAuthContext = false;
    private final Object lock = new Object();
    private boolean injected = false;

    BirthDataCaptureFragmentBase(int layoutRes) {
        super(layoutRes);
    }

    // Wraps the host context lazily on first use.
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasAuthContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only while the fragment is detached and the flag is off. With a null
        // host context, the else branch needs hasAuthContext to be true, which happens only after
        // the wrapper was built.
        if (super.getContext() == null && !hasAuthContext) {
            return null;
        } else {
            ensureContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return um0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Injects the concrete fragment only once.
    protected void inject() {
        if (!injected) {
            // Marked before injecting, so a second onAttach call, from either overload, skips
            // injection.
            injected = true;
            ((BirthDataCaptureInjector) x())
                    .injectBirthDataCaptureFragment(((BirthDataCaptureFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object x() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails if a wrapper already exists for another activity, for example when a retained
        // fragment instance is reattached after its activity was recreated.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
