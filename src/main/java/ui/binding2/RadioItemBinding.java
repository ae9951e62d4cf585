/*
 * Binds a layout with a ConstraintLayout root, three TextViews and a RadioButton, all of them
 * required. inflate builds the layout from the resource referenced as ColorResIds.radioItem and
 * passes it to bind. bind looks up the children in order and throws NullPointerException naming
 * the first one missing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config2.ColorResIds;
import app.config2.StringResIds;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RadioItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final RadioButton radioButton;

    private RadioItemBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull RadioButton radioButton) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookup order is optionTitleText, optionSubtitleText, optionDetailText, radioButton. id is
     * reassigned before each lookup, so a layout lacking only the detail text reports
     * optionDetailText and the radio button is never searched.
     */
    @NonNull
    public static RadioItemBinding bind(@NonNull View areaView) {
        int id = StringResIds.optionTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(areaView, id);
        if (titleText != null) {
            id = StringResIds.optionSubtitleText;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(areaView, id);
            if (subtitleText != null) {
                id = StringResIds.optionDetailText;
                TextView detailText = (TextView) ViewBindings.findChildViewById(areaView, id);
                if (detailText != null) {
                    id = StringResIds.radioButton;
                    RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(areaView, id);
                    if (radioButton != null) {
                        // The root cast throws ClassCastException if areaView is not a
                        // ConstraintLayout.
                        return new RadioItemBinding((ConstraintLayout) areaView, titleText, subtitleText, detailText, radioButton);
                    }
                }
            }
        }

        throw new NullPointerException(String.format("Missing required view with ID: %s", areaView.getResources().getResourceName(id)));
    }

    /**
     * Passes false to the inflater so root only provides layout parameters, then attaches the view
     * by hand when attachToRoot is true. That case needs a non-null root, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static RadioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(ColorResIds.radioItem, root, false);
        if (attachToRoot) {
            root.addView(view);
        }

        return RadioItemBinding.bind(view);
    }

}
