/*
 * Binds an already inflated two-option layout with a LinearLayout root: two text labels and two
 * scaled click containers, found by the btnNo, btnYes, containerNo and containerYes ids. There is
 * no inflate method; ProfileManageBinding finds the view with its actions id and passes it to
 * bind. A missing child here therefore raises this class's exception from inside that outer bind.
 * The container field and the root are the same object.
 */
package ui.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

@Instrumented
public final class ProfileActionsBinding2 implements ViewBinding {
    /**
     * Same view instance as rootLayout; bind passes the cast root for both.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.LinearLayout container;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView firstLabel;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView secondLabel;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.ScaledClickContainer firstOption;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.ScaledClickContainer secondOption;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    private ProfileActionsBinding2(
            @androidx.annotation.NonNull android.widget.LinearLayout rootLayout,
            @androidx.annotation.NonNull android.widget.TextView firstLabel,
            @androidx.annotation.NonNull android.widget.TextView secondLabel,
            @androidx.annotation.NonNull com.dortano.ui.core.components.ScaledClickContainer firstOption,
            @androidx.annotation.NonNull com.dortano.ui.core.components.ScaledClickContainer secondOption,
            @androidx.annotation.NonNull android.widget.LinearLayout container) {
        this.rootLayout = rootLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.container = container;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static ProfileActionsBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the required view currently looked up, named in the error if it is missing
        int id;
        missingId: {
            // Lookups run in a fixed order, and the first one that returns null is the one
            // reported; the btnNo and containerNo views are checked before their btnYes and
            // containerYes counterparts.
            id = R.id.btnNo;
            android.widget.TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel != null) {
                id = R.id.btnYes;
                android.widget.TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
                if (secondLabel != null) {
                    id = R.id.containerNo;
                    com.dortano.ui.core.components.ScaledClickContainer firstOption = ViewBindings.findChildViewById(rootView, id);
                    if (firstOption != null) {
                        id = R.id.containerYes;
                        com.dortano.ui.core.components.ScaledClickContainer secondOption = ViewBindings.findChildViewById(rootView, id);
                        if (secondOption != null) {
                            // The cast runs only after all four children are found, so a wrong
                            // root type surfaces as ClassCastException only when no required child
                            // is missing.
                            android.widget.LinearLayout container = (android.widget.LinearLayout) rootView;
                            return new ProfileActionsBinding2((android.widget.LinearLayout) rootView, firstLabel, secondLabel, firstOption, secondOption, container);
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/entry form, so the message names
        // the view instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
