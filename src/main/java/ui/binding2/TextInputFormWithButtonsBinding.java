/*
 * Binds a form with the same structure and lookup order as TextInputFormBinding2. Under a
 * ConstraintLayout root it holds an optional guideline, a nested ButtonPairBinding2, an input
 * layout, an auto-complete field, and label and hint texts. It differs only in the layout that
 * inflate uses, ColorResIds.textInputFormWithButtons. bind returns an instance only when every
 * required view exists. Otherwise it throws a NullPointerException naming the first missing ID, or
 * the one reported by the nested button binding.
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

import app.config2.ColorResIds;
import app.config2.StringResIds;

@Instrumented
public final class TextInputFormWithButtonsBinding implements ViewBinding {

    @NonNull
    public final MaterialAutoCompleteTextView autoCompleteText;

    @NonNull
    public final ButtonPairBinding2 buttons;

    @Nullable
    public final Guideline guideline;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static TextInputFormWithButtonsBinding bind(@NonNull View view) {
        // id starts as the buttons container's ID, which is the one reported if that container is
        // absent.
        int id = StringResIds.buttons;
        // The guideline is optional: a null result is stored as is and never triggers the error.
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, StringResIds.guideline);
        View buttonsView = ViewBindings.findChildViewById(view, id);
        if (buttonsView != null) {
            // Any NullPointerException or ClassCastException from the nested bind propagates
            // before the input views are checked.
            ButtonPairBinding2 buttonPairBinding2Bind = ButtonPairBinding2.bind(buttonsView);
            // Each later step sets id before its lookup; e.g. a missing hint text leaves id equal
            // to StringResIds.hintText for the message below.
            id = StringResIds.inputLayout;
            TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
            if (textInputLayout != null) {
                id = StringResIds.autoCompleteText;
                MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) ViewBindings.findChildViewById(view, id);
                if (materialAutoCompleteTextView != null) {
                    id = StringResIds.labelText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = StringResIds.hintText;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            // The root cast requires view to be a ConstraintLayout.
                            return new TextInputFormWithButtonsBinding((ConstraintLayout) view, guideline, buttonPairBinding2Bind, textInputLayout, materialAutoCompleteTextView, textView, textView2);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static TextInputFormWithButtonsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(ColorResIds.textInputFormWithButtons, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private TextInputFormWithButtonsBinding(@NonNull ConstraintLayout constraintLayout, @Nullable Guideline guideline, @NonNull ButtonPairBinding2 buttonPairBinding2, @NonNull TextInputLayout textInputLayout, @NonNull MaterialAutoCompleteTextView materialAutoCompleteTextView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.guideline = guideline;
        this.buttons = buttonPairBinding2;
        this.inputLayout = textInputLayout;
        this.autoCompleteText = materialAutoCompleteTextView;
        this.labelText = textView;
        this.hintText = textView2;
    }
}
