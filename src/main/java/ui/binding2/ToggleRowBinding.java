/*
 * Binds a toggle row layout. bind fetches an optional guideline and three required views (a title,
 * a subtitle and a SwitchCompat) under a ConstraintLayout root. inflate builds the tree from
 * LayoutIds.toggleRow before binding it. The first required view found absent is named in a thrown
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import profiles.LayoutIds;
import profiles.ViewIds;

@Instrumented
public final class ToggleRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Null when the tree has no ViewIds.toggleGuideline view; bind accepts that.
     */
    @Nullable
    public final Guideline guideline;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final SwitchCompat toggle;

    private ToggleRowBinding(
            @NonNull ConstraintLayout rootView,
            @Nullable Guideline guideline,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull SwitchCompat toggle
    ) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ToggleRowBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            // Looked up before id is first assigned and never checked, so it cannot be the
            // reported view.
            Guideline guideline = ViewBindings.findChildViewById(rootView, ViewIds.toggleGuideline);
            id = ViewIds.toggleTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = ViewIds.toggleSubtitle;
                TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                if (subtitleView != null) {
                    id = ViewIds.toggleSwitch;
                    SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
                    if (toggle != null) {
                        // The cast requires a ConstraintLayout root; other types throw a
                        // ClassCastException.
                        return new ToggleRowBinding((ConstraintLayout) rootView, guideline, titleView, subtitleView, toggle);
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Example: the title is found but the subtitle is absent, so id stays at
        // ViewIds.toggleSubtitle and its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static ToggleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflated without attaching, so parent only lends layout parameters; the addView below
        // attaches it and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.toggleRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
