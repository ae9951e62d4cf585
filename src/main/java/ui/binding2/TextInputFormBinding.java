/*
 * Binds a text input form layout. bind looks up five required views (a header bound into its own
 * ButtonPairBinding2, a TextInputLayout, a TextInputEditText and two text views) plus two optional
 * guidelines, and keeps them with the ConstraintLayout root. inflate builds the tree from
 * LayoutIds.textInputForm, optionally attaches it, then calls bind. The first absent required view
 * ends binding with a NullPointerException naming it.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;

import profiles.LayoutIds;
import profiles.ViewIds;

/**
 * Fields are final and set only by the private constructor, which is called only from bind.
 */
@Instrumented
public final class TextInputFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Both guideline fields are nullable and stay null when their view is absent from the tree.
     */
    @Nullable
    public final Guideline guideline;

    @NonNull
    public final ButtonPairBinding2 header;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputEditText inputField;

    @Nullable
    public final Guideline bottomGuideline;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView helperView;

    private TextInputFormBinding(
            @NonNull ConstraintLayout rootView,
            @Nullable Guideline guideline,
            @NonNull ButtonPairBinding2 header,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextInputEditText inputField,
            @Nullable Guideline bottomGuideline,
            @NonNull TextView labelView,
            @NonNull TextView helperView
    ) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.header = header;
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.bottomGuideline = bottomGuideline;
        this.labelView = labelView;
        this.helperView = helperView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static TextInputFormBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            // Optional lookups never assign id, so neither guideline is ever named in the error.
            Guideline guideline = ViewBindings.findChildViewById(rootView, ViewIds.inputGuideline);
            id = ViewIds.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // The header sub-binding is created before inputLayout is checked, so it is built
                // even when a later required view is missing.
                ButtonPairBinding2 binding2 = ButtonPairBinding2.bind(header);
                id = ViewIds.inputLayout;
                TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                if (inputLayout != null) {
                    id = ViewIds.inputField;
                    TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
                    if (inputField != null) {
                        // Fetched between two required lookups, after inputField and before the
                        // label, without changing id.
                        Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.inputBottomGuideline);
                        id = ViewIds.inputLabel;
                        TextView labelView = ViewBindings.findChildViewById(rootView, id);
                        if (labelView != null) {
                            id = ViewIds.inputHelper;
                            TextView helperView = ViewBindings.findChildViewById(rootView, id);
                            if (helperView != null) {
                                // A root that is not a ConstraintLayout fails this cast with a
                                // ClassCastException after all lookups pass.
                                return new TextInputFormBinding((ConstraintLayout) rootView, guideline, binding2, inputLayout, inputField, bottomGuideline, labelView, helperView);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Example: header, inputLayout and inputField are found but inputHelper is absent, so id
        // stays at ViewIds.inputHelper and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static TextInputFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot is false, so parent only provides layout parameters here.
        View root = inflater.inflate(LayoutIds.textInputForm, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
