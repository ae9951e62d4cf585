/*
 * Binds an editable field layout whose views are inflated straight into a caller-supplied parent.
 * inflate adds them to parent, then bind looks up four required views under parent and keeps
 * parent itself as the root. Lookups run in order, and the first absent view is named in a
 * NullPointerException.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import profiles.LayoutIds;
import profiles.ViewIds;

/**
 * The root is typed as a plain View because bind accepts whatever view contains the four children.
 */
@Instrumented
public final class EditableFieldBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView hintView;

    private EditableFieldBinding(
            @NonNull View rootView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleView,
            @NonNull EditText inputField,
            @NonNull TextView hintView
    ) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.inputField = inputField;
        this.hintView = hintView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
    @NonNull
    public static EditableFieldBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            id = ViewIds.fieldContent;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.fieldTitle;
                TextView titleView = ViewBindings.findChildViewById(rootView, id);
                if (titleView != null) {
                    id = ViewIds.fieldInput;
                    EditText inputField = ViewBindings.findChildViewById(rootView, id);
                    if (inputField != null) {
                        id = ViewIds.fieldHint;
                        TextView hintView = ViewBindings.findChildViewById(rootView, id);
                        if (hintView != null) {
                            // No cast is applied, so any view type that holds the four children
                            // can serve as root.
                            return new EditableFieldBinding(rootView, contentLayout, titleView, inputField, hintView);
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Example: fieldContent and fieldTitle are present but fieldInput is absent, so id stays
        // at ViewIds.fieldInput and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static EditableFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {
        // The annotation is not enforced at run time, so a null parent is caught here and fails
        // with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the layout's views become part
        // of parent.
        inflater.inflate(LayoutIds.editableField, parent);
        // parent, not the inflated result, is bound, so getRoot returns the caller's parent.
        return bind(parent);
    }
}
