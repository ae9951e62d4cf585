/*
 * Binds an ad progress view hierarchy to typed fields for an image, a title, a badge icon, a
 * circular progress bar and a container. inflate adds the layout under a given parent and then
 * binds that parent, while bind alone works on a hierarchy that already exists. bind looks each
 * child up by ID and fails on the first one that is absent, so a returned binding has every child
 * field non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import app.resources2.LayoutRes;
import app.resources2.RawRes;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.player.ads.CircleProgressBar;

@Instrumented
public final class AdProgressBinding implements ViewBinding {
    /**
     * Is the parent passed to inflate, or the view passed to bind, which is not necessarily the
     * inflated layout's own top view.
     */
    @NonNull
    private final View rootView;

    /**
     * Found under the icon ID, while imageView comes from the image ID.
     */
    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final CircleProgressBar progressBar;

    @NonNull
    public final TextView titleView;

    private AdProgressBinding(@NonNull View rootView, @NonNull ImageView badgeView,
            @NonNull ConstraintLayout containerLayout, @NonNull ImageView imageView,
            @NonNull CircleProgressBar progressBar, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.containerLayout = containerLayout;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdProgressBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // This two-argument inflate attaches the new views to parent, which is why parent, not the
        // inflated result, becomes the binding's root and is the view searched next.
        inflater.inflate(RawRes.adProgress, parent);
        return bind(parent);
    }

    @NonNull
    public static AdProgressBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up so that the exception below can name the exact view that
        // was missing.
        int id;
        // Any lookup that finds nothing breaks out of this labeled block, skipping the return and
        // reaching the throw; the checks run in the order image, title, icon, progressBar,
        // container, so when two are missing the earlier one is reported.
        missingId: {
            id = LayoutRes.image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = LayoutRes.title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = LayoutRes.icon;
            ImageView badgeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = LayoutRes.progressBar;
            CircleProgressBar progressBar = (CircleProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = LayoutRes.container;
            ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            return new AdProgressBinding((View) rootView, badgeView, containerLayout, imageView,
                    progressBar, titleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
