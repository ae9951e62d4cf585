/*
 * Binds a text-entry form with a ConstraintLayout root that nests a ButtonPairBinding2 for its two
 * buttons. bind looks up the optional guideline, then the buttons container, and binds that
 * container through ButtonPairBinding2.bind. It then requires the input layout, auto-complete
 * field, label and hint texts, in that order. inflate creates the view from
 * ColorResIds.textInputForm and then calls bind.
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
public final class TextInputFormBinding2 implements ViewBinding {

    @NonNull
    public final MaterialAutoCompleteTextView autoCompleteText;

    /**
     * Child binding whose own root is the view found under StringResIds.buttons.
     */
    @NonNull
    public final ButtonPairBinding2 buttons;

    /**
     * Null when the layout has no view with ID StringResIds.guideline.
     */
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
    public static TextInputFormBinding2 bind(@NonNull View view) {
        int id = StringResIds.buttons;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, StringResIds.guideline);
        // The container is only checked for presence here; its type is enforced inside
        // ButtonPairBinding2.bind.
        View buttonsView = ViewBindings.findChildViewById(view, id);
        if (buttonsView != null) {
            // The nested buttons are bound before the remaining lookups. A container lacking its
            // buttons therefore throws from ButtonPairBinding2.bind, naming that inner ID, even if
            // later views are also missing. The container must also be a ConstraintLayout there.
            ButtonPairBinding2 buttonPairBinding2Bind = ButtonPairBinding2.bind(buttonsView);
            // From here id moves to each required ID just before its lookup, so the error names
            // the first one absent. For example, a missing label leaves id equal to
            // StringResIds.labelText.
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
                            return new TextInputFormBinding2((ConstraintLayout) view, guideline, buttonPairBinding2Bind, textInputLayout, materialAutoCompleteTextView, textView, textView2);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static TextInputFormBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(ColorResIds.textInputForm, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true, or addView throws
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

    private TextInputFormBinding2(@NonNull ConstraintLayout constraintLayout, @Nullable Guideline guideline, @NonNull ButtonPairBinding2 buttonPairBinding2, @NonNull TextInputLayout textInputLayout, @NonNull MaterialAutoCompleteTextView materialAutoCompleteTextView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.guideline = guideline;
        this.buttons = buttonPairBinding2;
        this.inputLayout = textInputLayout;
        this.autoCompleteText = materialAutoCompleteTextView;
        this.labelText = textView;
        this.hintText = textView2;
    }
}
