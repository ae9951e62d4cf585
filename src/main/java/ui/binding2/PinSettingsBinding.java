/*
 * Binds the PIN settings layout. bind looks up seven required views (two secondary buttons, a
 * Group, a title, a subtitle, a SwitchCompat and a ProfilePinView) plus one optional guideline,
 * and keeps them with the ConstraintLayout root. inflate builds the tree from
 * LayoutIds.pinSettings, optionally adds it to the parent and delegates to bind. The first
 * required view found missing stops binding, and its resource name is thrown in a
 * NullPointerException.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galratec.feature.profiles.ui.pin.pinView.ProfilePinView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import profiles.LayoutIds;
import profiles.ViewIds;

/**
 * Fields are final and set once in the private constructor, so a binding holds the view references
 * found at bind time; views added to the tree later are not picked up.
 */
@Instrumented
public final class PinSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SecondaryDarkButtonComposeView firstButton;

    @NonNull
    public final SecondaryDarkButtonComposeView secondButton;

    @NonNull
    public final Group buttonGroup;

    /**
     * The only nullable field: its view is looked up but never checked.
     */
    @Nullable
    public final Guideline guideline;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final SwitchCompat toggle;

    @NonNull
    public final ProfilePinView pinView;

    private PinSettingsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SecondaryDarkButtonComposeView firstButton,
            @NonNull SecondaryDarkButtonComposeView secondButton,
            @NonNull Group buttonGroup,
            @Nullable Guideline guideline,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull SwitchCompat toggle,
            @NonNull ProfilePinView pinView
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.buttonGroup = buttonGroup;
        this.guideline = guideline;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.toggle = toggle;
        this.pinView = pinView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static PinSettingsBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            // Lookups go top to bottom, so the earliest missing view in this sequence is the one
            // reported.
            id = ViewIds.pinFirstButton;
            SecondaryDarkButtonComposeView firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton != null) {
                id = ViewIds.pinSecondButton;
                SecondaryDarkButtonComposeView secondButton = ViewBindings.findChildViewById(rootView, id);
                if (secondButton != null) {
                    id = ViewIds.pinButtonGroup;
                    Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
                    if (buttonGroup != null) {
                        // Fetched between the Group and the title without assigning id; a missing
                        // guideline is stored as null and never reported.
                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.pinGuideline);
                        id = ViewIds.pinTitle;
                        TextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            id = ViewIds.pinSubtitle;
                            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleView != null) {
                                id = ViewIds.pinSwitch;
                                SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
                                if (toggle != null) {
                                    id = ViewIds.pinView;
                                    ProfilePinView pinView = ViewBindings.findChildViewById(rootView, id);
                                    if (pinView != null) {
                                        // The cast assumes the root is a ConstraintLayout; any
                                        // other root gives a ClassCastException after all lookups
                                        // succeed.
                                        return new PinSettingsBinding((ConstraintLayout) rootView, firstButton, secondButton, buttonGroup, guideline, titleView, subtitleView, toggle, pinView);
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
        // Example: both buttons, the Group and the title are found but the subtitle is absent, so
        // id stays at ViewIds.pinSubtitle and that name is thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static PinSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot is false, so parent only supplies layout parameters; adding to parent is a
        // separate step below.
        View root = inflater.inflate(LayoutIds.pinSettings, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }
}
