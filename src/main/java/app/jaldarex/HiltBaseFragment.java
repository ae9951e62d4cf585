/*
 * Base dialog fragment that gives itself a wrapped context and injects its members once it is
 * attached. getContext hands out a wrapper that is created lazily and then reused. Both onAttach
 * overloads build that wrapper before injecting. The Activity overload also rejects a re-attach to
 * a different activity. Layout inflation is rerouted through a context made for this fragment.
 */
package app.jaldarex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.ComposeDialogFragment;

import app.auth.AuthContextChecker;
import app.di.component.ComponentEntryPoints;
import app.di.component.ComponentPreconditions;
import app.di.component.ComponentProvider;
import app.di.fragment.FragmentContexts;

@Instrumented
public abstract class HiltBaseFragment extends ComposeDialogFragment {
    /**
     * Both onAttach overloads call injectIfNeeded, so this flag keeps injection to a single run.
     */
    private boolean injected;
    private ContextWrapper contextWrapper;
    private boolean hasHiltContext;

    /**
     * The wrapper and hasHiltContext are set together on the first call only; later calls keep the
     * first wrapper even if the base context changes.
     */
    private void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentContexts.createContextWrapper(super.getContext(), this);
            this.hasHiltContext = AuthContextChecker.isHiltContext(super.getContext());
        }
    }

    @Override
    protected void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) ((ComponentProvider) ComponentEntryPoints.find(this)).getComponent())
                    .inject((JaldarexDialogFragment) ComponentEntryPoints.find(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, hasHiltContext is still false, so a null base context gives
        // null instead of building a wrapper around nothing.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater means views inflated for this fragment see the context from
        // createInflaterContext, not the plain activity context.
        return layoutInflater.cloneInContext(FragmentContexts.createInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper attachedWrapper = this.contextWrapper;
        // On the first attach the wrapper is null and the check passes; afterwards the activity
        // behind the existing wrapper must be the same one.
        ComponentPreconditions.checkState(attachedWrapper == null || FragmentContexts.findActivity(attachedWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
