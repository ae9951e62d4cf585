/*
 * Base dialog fragment that hooks Hilt injection into the attach lifecycle. On attach it builds a
 * Hilt context wrapper around the host context. It then gets the component from a lazily created
 * component manager and injects the fragment, cast to ForceUpdateDialog, exactly once. getContext
 * and the layout inflater both hand out wrapped contexts, so code reading context through this
 * fragment sees the component-aware context rather than the raw host. Each onAttach overload runs
 * initContext before injectFragment, so the wrapper exists before injection.
 */
package forceupdate;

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
public abstract class InjectableFragment extends BaseDialogFragment implements c_2 {

    /**
     * Built once by initContext from the host context, then reused by getContext and by the
     * Activity attach check.
     */
    private ContextWrapper contextWrapper;

    /**
     * Set from Hilt's getContext-fix flag. When true, getContext keeps returning the wrapper even
     * after the host context has become null.
     */
    private boolean contextInjected = false;

    /**
     * Marked volatile so the unsynchronized first null check in getComponentManager sees a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    /**
     * Guards injectFragment, so injection happens only once even when both onAttach overloads run.
     */
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Lazily creates the component manager with double-checked locking.
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one manager.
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

    protected void injectFragment() {
        if (!injected) {
            // Set before injecting, so a second attach call skips this block instead of injecting
            // again.
            injected = true;
            FragmentInjector injector = (FragmentInjector) x();
            injector.inject((ForceUpdateDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return um0.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // With no host context and the flag unset, the result is null, as for an unattached
        // fragment, rather than a stale wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflator = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a Hilt wrapper around the inflater, so views inflated through it see
        // the wrapped context.
        return inflator.cloneInContext(FragmentComponentManager.createContextWrapper(inflator, this));
    }

    @Override
    public final Object x() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On a repeated attach, the cached wrapper must resolve to the same Activity. A different
        // Activity throws IllegalStateException, because the wrapper would still point at the old
        // host.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");
        initContext();
        injectFragment();
    }

}
