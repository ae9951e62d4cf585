/*
 * Binds a profile actions layout. bind looks up seven required views (two secondary buttons, a
 * primary button, a Group, a title, a subtitle and a RecyclerView) and one optional guideline,
 * then keeps them with the ConstraintLayout root. inflate builds the tree from
 * LayoutIds.profileActions, adds it to parent when asked and delegates to bind. Binding halts at
 * the first required view that is absent and throws a NullPointerException naming it.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import profiles.LayoutIds;
import profiles.ViewIds;

/**
 * Every field is final and assigned only in the private constructor, which is called only from
 * bind.
 */
@Instrumented
public final class ProfileActionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SecondaryDarkButtonComposeView firstButton;

    @NonNull
    public final SecondaryDarkButtonComposeView secondButton;

    @NonNull
    public final PrimaryButtonComposeView primaryButton;

    @NonNull
    public final Group buttonGroup;

    /**
     * Null whenever the tree lacks ViewIds.actionsGuideline; this is the one view bind tolerates
     * missing.
     */
    @Nullable
    public final Guideline guideline;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Only the RecyclerView reference is kept; no adapter or layout manager is attached here.
     */
    @NonNull
    public final RecyclerView itemsList;

    private ProfileActionsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SecondaryDarkButtonComposeView firstButton,
            @NonNull SecondaryDarkButtonComposeView secondButton,
            @NonNull PrimaryButtonComposeView primaryButton,
            @NonNull Group buttonGroup,
            @Nullable Guideline guideline,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull RecyclerView itemsList
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.primaryButton = primaryButton;
        this.buttonGroup = buttonGroup;
        this.guideline = guideline;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.itemsList = itemsList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ProfileActionsBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            // Each required lookup first stores its id, so when the following null check fails,
            // the error names exactly that view.
            id = ViewIds.actionsFirstButton;
            SecondaryDarkButtonComposeView firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton != null) {
                id = ViewIds.actionsSecondButton;
                SecondaryDarkButtonComposeView secondButton = ViewBindings.findChildViewById(rootView, id);
                if (secondButton != null) {
                    id = ViewIds.actionsPrimaryButton;
                    PrimaryButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, id);
                    if (primaryButton != null) {
                        id = ViewIds.actionsButtonGroup;
                        Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
                        if (buttonGroup != null) {
                            // Looked up without assigning id, so its absence is never the reported
                            // view; it is passed on as null.
                            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.actionsGuideline);
                            id = ViewIds.actionsTitle;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = ViewIds.actionsSubtitle;
                                TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleView != null) {
                                    id = ViewIds.actionsList;
                                    RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
                                    if (itemsList != null) {
                                        // Reached only when all seven required views are non-null;
                                        // a root that is not a ConstraintLayout fails here with a
                                        // ClassCastException.
                                        return new ProfileActionsBinding((ConstraintLayout) rootView, firstButton, secondButton, primaryButton, buttonGroup, guideline, titleView, subtitleView, itemsList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Example: the buttons, Group, title and subtitle are found but actionsList is absent, so
        // id stays at ViewIds.actionsList and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static ProfileActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // parent is passed only for layout parameters; with attachToRoot false the inflater does
        // not add the view.
        View root = inflater.inflate(LayoutIds.profileActions, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
