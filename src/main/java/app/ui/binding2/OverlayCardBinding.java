/*
 * Binds an overlay card whose top view is itself a ConstraintLayout to typed fields for its title
 * text and icon image. bind finds the title and icon under the root and reuses the root as the
 * container, so it needs a root that is a ConstraintLayout; any other root fails with a
 * ClassCastException once both children are found.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutRes;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OverlayCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, since bind passes the root for both.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    private OverlayCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout containerLayout, @NonNull ImageView imageView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OverlayCardBinding bind(@NonNull View rootView) {
        int id;
        // Title is checked before icon, and id keeps the last ID tried so the exception names
        // whichever lookup failed first.
        missingId: {
            id = LayoutRes.title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = LayoutRes.icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            return new OverlayCardBinding((ConstraintLayout) rootView, containerLayout, imageView,
                    titleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
