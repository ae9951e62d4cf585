/*
 * Binds a menu layout rooted in a LinearLayout that holds three text labels and three scaled click
 * containers, found by the btnAdult, btnTeen, btnKid and containerAdult, containerTeen,
 * containerKid ids. It has no inflate method; ProfileManageBinding passes it the view it finds for
 * its menu id, so any failure here surfaces from that outer bind. All six children are required,
 * so a constructed binding has no null fields.
 */
package ui.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

@Instrumented
public final class ProfileMenuBinding implements ViewBinding {
    /**
     * Same view as rootLayout, assigned from a cast of the root inside bind.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.LinearLayout contentLayout;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView titleLabel;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView subtitleLabel;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView detailLabel;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.ScaledClickContainer firstAction;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.ScaledClickContainer secondAction;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.ScaledClickContainer thirdAction;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Parameters place contentLayout among the click containers, matching bind's call. The three
     * TextView and three ScaledClickContainer parameters are each interchangeable by type, so a
     * reordering would compile yet bind views to the wrong fields.
     */
    private ProfileMenuBinding(
            @androidx.annotation.NonNull android.widget.LinearLayout rootLayout,
            @androidx.annotation.NonNull android.widget.TextView titleLabel,
            @androidx.annotation.NonNull android.widget.TextView subtitleLabel,
            @androidx.annotation.NonNull android.widget.TextView detailLabel,
            @androidx.annotation.NonNull com.dortano.ui.core.components.ScaledClickContainer firstAction,
            @androidx.annotation.NonNull android.widget.LinearLayout contentLayout,
            @androidx.annotation.NonNull com.dortano.ui.core.components.ScaledClickContainer secondAction,
            @androidx.annotation.NonNull com.dortano.ui.core.components.ScaledClickContainer thirdAction) {
        this.rootLayout = rootLayout;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.detailLabel = detailLabel;
        this.firstAction = firstAction;
        this.contentLayout = contentLayout;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static ProfileMenuBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the required view currently looked up, named in the error if it is missing
        int id;
        missingId: {
            // Labels are checked first (btnAdult, btnTeen, btnKid) and containers after; the first
            // null result decides which id the exception names.
            id = R.id.btnAdult;
            android.widget.TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel != null) {
                id = R.id.btnTeen;
                android.widget.TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
                if (subtitleLabel != null) {
                    id = R.id.btnKid;
                    android.widget.TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
                    if (detailLabel != null) {
                        id = R.id.containerAdult;
                        com.dortano.ui.core.components.ScaledClickContainer firstAction = ViewBindings.findChildViewById(rootView, id);
                        if (firstAction != null) {
                            // The root cast sits between the containerAdult and containerTeen
                            // lookups. A root that is not a LinearLayout therefore throws
                            // ClassCastException only when the four earlier lookups succeeded; a
                            // missing label or containerAdult is reported first.
                            android.widget.LinearLayout contentLayout = (android.widget.LinearLayout) rootView;
                            id = R.id.containerTeen;
                            com.dortano.ui.core.components.ScaledClickContainer secondAction = ViewBindings.findChildViewById(rootView, id);
                            if (secondAction != null) {
                                id = R.id.containerKid;
                                com.dortano.ui.core.components.ScaledClickContainer thirdAction = ViewBindings.findChildViewById(rootView, id);
                                if (thirdAction != null) {
                                    return new ProfileMenuBinding((android.widget.LinearLayout) rootView, titleLabel, subtitleLabel, detailLabel, firstAction, contentLayout, secondAction, thirdAction);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with all three labels and containerAdult present but containerTeen missing, id
        // is R.id.containerTeen, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
