/*
 * Wraps an inflated row layout whose root is a ConstraintLayout and holds typed references to its
 * title, caption and footer text, three images, two barriers, the download button and the rating
 * badges. The static bind method is the only way to build an instance. It looks up each child by
 * ID under the given root and either passes them all to the private constructor or throws, naming
 * the first ID it could not find. The root serves as both the binding root and contentLayout, so
 * getRoot and contentLayout return the same object. ContainerBinding builds one of these for its
 * bottom section.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView;
import com.dortano.ui.core.compose.elements.DownloadButtonComposeView;

import app.resources2.LayoutRes;

@Instrumented
public final class BadgeRowBinding implements ViewBinding {
    /**
     * Holds the same object as contentLayout; getRoot returns it typed as ConstraintLayout rather
     * than plain View.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Both barriers are required: bind fails if either is absent, even though no method here reads
     * them.
     */
    @NonNull
    public final Barrier startBarrier;

    @NonNull
    public final Barrier endBarrier;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final DownloadButtonComposeView downloadButton;

    @NonNull
    public final ContentRatingBadgesView ratingBadges;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView footerText;

    private BadgeRowBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
            @NonNull Barrier startBarrier, @NonNull Barrier endBarrier,
            @NonNull ConstraintLayout contentLayout,
            @NonNull DownloadButtonComposeView downloadButton,
            @NonNull ContentRatingBadgesView ratingBadges, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull TextView captionText,
            @NonNull ImageView badgeIcon, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.startBarrier = startBarrier;
        this.endBarrier = endBarrier;
        this.contentLayout = contentLayout;
        this.downloadButton = downloadButton;
        this.ratingBadges = ratingBadges;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.captionText = captionText;
        this.badgeIcon = badgeIcon;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Requires rootView to be a ConstraintLayout, otherwise the cast below throws
     * ClassCastException. That happens only after the title and both barriers are found, so a
     * missing earlier child is reported first. A child whose view type differs from its field's
     * type also fails with ClassCastException at the assignment, not with a null result.
     */
    @NonNull
    public static BadgeRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing ID is reported after the block.
        int id;
        // A break from any check skips the return and lands after the block with id still set to
        // the ID that failed. For example, if the title and start barrier are found but the end
        // barrier is not, id equals LayoutRes.endBarrier.
        missingId: {
            // The title is read from the rowTitleText ID, not the titleText ID that
            // CardLayoutBinding uses.
            id = LayoutRes.rowTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = LayoutRes.startBarrier;
            Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
            if (startBarrier == null) {
                break missingId;
            }

            id = LayoutRes.endBarrier;
            Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
            if (endBarrier == null) {
                break missingId;
            }

            // The root doubles as contentLayout instead of being looked up, and the same reference
            // fills both of the first and fifth constructor slots below.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = LayoutRes.downloadButton;
            DownloadButtonComposeView downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = LayoutRes.ratingBadges;
            ContentRatingBadgesView ratingBadges = ViewBindings.findChildViewById(rootView, id);
            if (ratingBadges == null) {
                break missingId;
            }

            id = LayoutRes.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = LayoutRes.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = LayoutRes.captionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = LayoutRes.badgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = LayoutRes.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so no argument is null and each @NonNull
            // field holds.
            return new BadgeRowBinding(contentLayout, titleText, startBarrier, endBarrier,
                    contentLayout, downloadButton, ratingBadges, leftIcon, rightIcon,
                    captionText, badgeIcon, footerText);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message;
        // if the ID is unknown to these resources it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so callers handling layout
        // mismatches catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
