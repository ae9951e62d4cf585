/*
 * Base for a Compose dialog fragment that wraps the fragment's context and injects dependencies
 * once it is attached. Both onAttach overloads build the wrapped context first and then inject.
 * getContext and the layout inflater hand out the wrapped context instead of the plain one. The
 * injected flag limits injection to one run per instance, and componentContext is reused once it
 * is set.
 */
package app.ui.animation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeDialogFragment;

import checks.AuthContextChecker;
import managers.FragmentComponentManager;

import components.ComponentEntryPoints;
import components.ComponentPreconditions;
import components.ComponentProvider;

@Instrumented
public abstract class BaseDialogFragment extends ComposeDialogFragment {
    private ContextWrapper componentContext;
    private boolean hasBaseContext;
    private boolean injected;

    private void initContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.wrapContext(super.getContext(), this);
            this.hasBaseContext = AuthContextChecker.check(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before inject is called, so a nested call made during injection does
            // not inject again.
            this.injected = true;
            ((FragmentInjector) ((ComponentProvider) ComponentEntryPoints.cast(this)).component()).inject((FullScreenDialogFragment) ComponentEntryPoints.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and the check stored by initContext was
        // false. Otherwise the wrapper is built on first use.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createInflaterContext(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach passes only if the stored wrapper unwraps to this same activity. A
        // different activity fails the state check.
        ComponentPreconditions.checkState(this.componentContext == null || FragmentComponentManager.unwrapContext(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }
}
