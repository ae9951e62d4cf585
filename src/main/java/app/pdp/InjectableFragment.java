/*
 * Dialog-fragment base that wires a Hilt fragment component into the fragment lifecycle. On attach
 * it wraps the host context once and then injects itself at most once, by casting the generated
 * component to FragmentInjector and handing over this fragment as a PdpFragment. The component
 * manager is created lazily under a lock. The wrapped context is what getContext returns, and the
 * layout inflater is rebuilt around a component-aware context so inflated views see it too.
 */
package app.pdp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.BaseDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends BaseDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Context returned by getContext once attached. initContext builds it at most once, so later
     * attach calls reuse the first wrapper.
     */
    private ContextWrapper baseContext;

    /**
     * When true, getContext still returns the wrapper after the superclass context has gone null.
     */
    private boolean contextReady = false;

    /**
     * Volatile so that the double-checked lazy init in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject so the component is injected at most once, even though both onAttach overloads
     * call it.
     */
    private boolean injected = false;

    InjectableFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Acts only while baseContext is null, and reads both the wrapper and the flag from the same
     * superclass context at that moment.
     */
    private void initContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Once the superclass context is null, null is returned instead of the stale wrapper
        // unless the flag allows it.
        if (super.getContext() == null && !contextReady) {
            return null;
        }

        initContext();
        return baseContext;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The unsynchronized read avoids taking the lock after creation. The second check stops two
     * threads that both saw null from each building a manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable factory, called at most once through getComponentManager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Either overload may run first. initContext and inject both ignore repeat calls, so
        // running both does no extra work.
        initContext();
        inject();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Rejects a re-attach to a different activity. If a wrapper already exists, the activity
        // it wraps must be this one, otherwise checkState throws with the given message.
        Preconditions.checkState(
                baseContext == null
                        || FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initContext();
        inject();
    }

    protected void inject() {
        // The flag flips before injecting, so any later call, including one made while injection
        // is still running, returns without injecting.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .injectComponent(UnsafeCasts.<PdpFragment>unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Clones the inflater around a context wrapped for this fragment's component, so views
        // inflated here get that context rather than the plain inflater context.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
