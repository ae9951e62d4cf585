package com.dortano.legacy.monolith.pdp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.ui.dialog.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A fragment that injection can be added to.
 */
@Instrumented
public abstract class PdpThirdFragmentBase extends BaseFragment
        implements ym0.c_2 {

    /**
     * Wraps the attach context for component lookups; stays null until first attach.
     */
    private ContextWrapper componentContext;

    /**
     * Lets getContext keep returning the wrapper after detach when
     * FragmentGetContextFix.isFragmentGetContextFixDisabled returned true.
     */
    private boolean contextCreated = false;

    // Created lazily with double-checked locking.
    private volatile FragmentComponentManager componentManagerInstance;

    // Lock guarding the creation of the component manager.
    private final Object componentLock = new Object();

    private void initializeComponent() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    PdpThirdFragmentBase(int layoutRes) {
        super(layoutRes);
    }

    @Override
    public Context getContext() {
        // Returns null before attach, or after detach when contextCreated is false.
        if ((super.getContext() == null) && !contextCreated) {
            return null;
        }
        initializeComponent();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can take injected dependencies.
        return um0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager getComponentManager() {
        // The volatile read skips the lock once created; the inner check stops a double creation.
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates the component manager for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        // Called at most once, under the lock.
        return new FragmentComponentManager(this);
    }

    /**
     * Inject the Fragment when the Fragment is attached to the parent Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper must exist before injection.
        initializeComponent();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Injects the fragment once; called from both onAttach overloads.
     */
    protected void injectFragment() {
        // Injects a PdpFragment through PdpFragmentComponent, so only that fragment may extend
        // this base.
        if (!injected) {
            injected = true;
            ((PdpFragmentComponent) x()).inject((PdpFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object x() {
        return getComponentManager().generatedComponent();
    }

    // Fails if the fragment is attached again to a different activity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Passes on first attach; later attaches must come from the same activity.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt " +
                        "Fragments should not be retained.");
        initializeComponent();
        injectFragment();
    }

    /**
     * Both onAttach overloads call injectFragment; this flag keeps injection to one call.
     */
    private boolean injected = false;

}
