/*
 * Holds typed references to a panel layout's root and three of its child views, so callers look
 * them up only once. bind searches for the required children in a fixed order and stops at the
 * first one that is missing. It turns that child's ID into the error message. getRoot returns the
 * root view that bind was given.
 */
package app.playerui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.channels.ui.ViewIds;

@Instrumented
public final class InfoPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * This is always the same object as rootLayout, because bind passes the root view for both
     * arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView artworkImage;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline startGuideline;

    @NonNull
    public final TextView titleText;

    private InfoPanelBinding(
            @NonNull final ConstraintLayout rootLayout,
            @NonNull final ConstraintLayout contentLayout,
            @NonNull final ImageView artworkImage,
            @NonNull final androidx.constraintlayout.widget.Guideline startGuideline,
            @NonNull final TextView titleText
    ) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.artworkImage = artworkImage;
        this.startGuideline = startGuideline;
        this.titleText = titleText;
    }

    @NonNull
    public static InfoPanelBinding bind(@NonNull final View view) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException instead of the missing-view error.
        final ConstraintLayout root = (ConstraintLayout) view;
        // id is reassigned before each lookup. When a lookup returns null and the nested checks
        // fall through, id still names the child that was missing.
        int id = ViewIds.artworkImage;
        final ImageView artworkImage = ViewBindings.findChildViewById(view, id);
        if (artworkImage != null) {
            id = ViewIds.startGuideline;
            final androidx.constraintlayout.widget.Guideline startGuideline = ViewBindings.findChildViewById(view, id);
            if (startGuideline != null) {
                id = ViewIds.titleText;
                final TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    return new InfoPanelBinding(
                            root,
                            root,
                            artworkImage,
                            startGuideline,
                            titleText
                    );
                }
            }
        }

        // Reached only when a child was not found. For example, if the artwork and guideline exist
        // but the title does not, id is ViewIds.titleText and its resource name goes into the
        // message.
        final String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
