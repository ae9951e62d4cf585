/*
 * Binds a dropdown form layout: bind fetches one optional guideline and five required views from
 * the tree, builds a nested ButtonPairBinding2 for the header, and keeps them with the
 * ConstraintLayout root. inflate builds the tree from LayoutIds.dropdownForm, optionally attaches
 * it, then hands it to bind. Lookups run in a fixed order and stop at the first absent required
 * view, whose resource name goes into a NullPointerException.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;

import profiles.LayoutIds;
import profiles.ViewIds;

/**
 * Fields are final and set only by the private constructor, so instances come only from bind or
 * inflate.
 */
@Instrumented
public final class DropdownFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Null when the tree has no ViewIds.dropdownGuideline view; bind does not fail when it is
     * absent.
     */
    @Nullable
    public final Guideline guideline;

    @NonNull
    public final ButtonPairBinding2 header;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final MaterialAutoCompleteTextView dropdownInput;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView helperView;

    private DropdownFormBinding(
            @NonNull ConstraintLayout rootView,
            @Nullable Guideline guideline,
            @NonNull ButtonPairBinding2 header,
            @NonNull TextInputLayout inputLayout,
            @NonNull MaterialAutoCompleteTextView dropdownInput,
            @NonNull TextView labelView,
            @NonNull TextView helperView
    ) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.header = header;
        this.inputLayout = inputLayout;
        this.dropdownInput = dropdownInput;
        this.labelView = labelView;
        this.helperView = helperView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static DropdownFormBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            // This optional lookup leaves id untouched, so the guideline is never the view named
            // in the error.
            Guideline guideline = ViewBindings.findChildViewById(rootView, ViewIds.dropdownGuideline);
            id = ViewIds.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // The header's binding is built before inputLayout is looked up, so it runs even
                // if a later required view is absent.
                ButtonPairBinding2 binding2 = ButtonPairBinding2.bind(header);
                id = ViewIds.dropdownLayout;
                TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                if (inputLayout != null) {
                    id = ViewIds.dropdownInput;
                    MaterialAutoCompleteTextView dropdownInput = ViewBindings.findChildViewById(rootView, id);
                    if (dropdownInput != null) {
                        id = ViewIds.primaryText;
                        TextView labelView = ViewBindings.findChildViewById(rootView, id);
                        if (labelView != null) {
                            id = ViewIds.secondaryText;
                            TextView helperView = ViewBindings.findChildViewById(rootView, id);
                            if (helperView != null) {
                                // The cast requires the root to be a ConstraintLayout; any other
                                // root type gives a ClassCastException.
                                return new DropdownFormBinding((ConstraintLayout) rootView, guideline, binding2, inputLayout, dropdownInput, labelView, helperView);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: header and inputLayout are present but dropdownInput is absent, so id stays at
        // ViewIds.dropdownInput and its resource name ends the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static DropdownFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // With attachToRoot false, parent only supplies layout parameters; attaching happens
        // below.
        View root = inflater.inflate(LayoutIds.dropdownForm, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
