/*
 * Wraps a metadata layout whose root is a FlexboxLayout and gives typed access to its fifteen text
 * views, two ImageViews and two NowTvImageView children. bind looks up nineteen children by ID in
 * field order and stops at the first one missing, throwing a NullPointerException that names it.
 * The root view is cast to FlexboxLayout twice, once for tagLayout and once for rootLayout, so
 * both fields and getRoot refer to the same object. Callers inflate the layout themselves and pass
 * its root to bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.widget.NowTvImageView;

import app.resources2.LayoutRes;

@Instrumented
public final class TileMetadataBinding implements ViewBinding {
    /**
     * Set from the same cast root as tagLayout.
     */
    @NonNull
    private final FlexboxLayout rootLayout;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView tertiaryText;

    @NonNull
    public final TextView quaternaryText;

    @NonNull
    public final TextView quinaryText;

    @NonNull
    public final ImageView iconImage;

    /**
     * tagLayout is not found by a child lookup: bind fills it with the root itself, so it is the
     * container that holds every other field's view.
     */
    @NonNull
    public final FlexboxLayout tagLayout;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final NowTvImageView thumbnailImage;

    @NonNull
    public final TextView genreText;

    @NonNull
    public final TextView synopsisText;

    @NonNull
    public final TextView castText;

    @NonNull
    public final TextView directorText;

    @NonNull
    public final TextView yearText;

    @NonNull
    public final NowTvImageView posterImage;

    @NonNull
    public final TextView footerOneText;

    @NonNull
    public final TextView footerTwoText;

    @NonNull
    public final TextView footerThreeText;

    @NonNull
    public final ImageView badgeImage;

    private TileMetadataBinding(@NonNull FlexboxLayout rootLayout, @NonNull TextView primaryText,
            @NonNull TextView secondaryText, @NonNull TextView tertiaryText,
            @NonNull TextView quaternaryText, @NonNull TextView quinaryText,
            @NonNull ImageView iconImage, @NonNull FlexboxLayout tagLayout,
            @NonNull TextView ratingText, @NonNull TextView durationText,
            @NonNull NowTvImageView thumbnailImage, @NonNull TextView genreText,
            @NonNull TextView synopsisText, @NonNull TextView castText,
            @NonNull TextView directorText, @NonNull TextView yearText,
            @NonNull NowTvImageView posterImage, @NonNull TextView footerOneText,
            @NonNull TextView footerTwoText, @NonNull TextView footerThreeText,
            @NonNull ImageView badgeImage) {
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.quaternaryText = quaternaryText;
        this.quinaryText = quinaryText;
        this.iconImage = iconImage;
        this.tagLayout = tagLayout;
        this.ratingText = ratingText;
        this.durationText = durationText;
        this.thumbnailImage = thumbnailImage;
        this.genreText = genreText;
        this.synopsisText = synopsisText;
        this.castText = castText;
        this.directorText = directorText;
        this.yearText = yearText;
        this.posterImage = posterImage;
        this.footerOneText = footerOneText;
        this.footerTwoText = footerTwoText;
        this.footerThreeText = footerThreeText;
        this.badgeImage = badgeImage;
    }

    @Override
    @NonNull
    public FlexboxLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root must be a FlexboxLayout, and the cast comes after the first six lookups. With a
     * different root type, a missing child among those six is reported as NullPointerException;
     * otherwise a ClassCastException is thrown.
     */
    @NonNull
    public static TileMetadataBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing ID is reported after the block.
        int id;
        missingId: {
            id = LayoutRes.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = LayoutRes.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = LayoutRes.tertiaryText;
            TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryText == null) {
                break missingId;
            }

            id = LayoutRes.quaternaryText;
            TextView quaternaryText = ViewBindings.findChildViewById(rootView, id);
            if (quaternaryText == null) {
                break missingId;
            }

            id = LayoutRes.quinaryText;
            TextView quinaryText = ViewBindings.findChildViewById(rootView, id);
            if (quinaryText == null) {
                break missingId;
            }

            id = LayoutRes.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The position of this cast between the icon and rating lookups decides which of the
            // two exceptions a wrong root produces.
            FlexboxLayout tagLayout = (FlexboxLayout) rootView;

            id = LayoutRes.ratingText;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = LayoutRes.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            // thumbnailImage and posterImage must be NowTvImageView instances. A plain ImageView
            // with either ID fails with ClassCastException at the assignment rather than returning
            // null and reaching the missing-ID message.
            id = LayoutRes.thumbnailImage;
            NowTvImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = LayoutRes.genreText;
            TextView genreText = ViewBindings.findChildViewById(rootView, id);
            if (genreText == null) {
                break missingId;
            }

            id = LayoutRes.synopsisText;
            TextView synopsisText = ViewBindings.findChildViewById(rootView, id);
            if (synopsisText == null) {
                break missingId;
            }

            id = LayoutRes.castText;
            TextView castText = ViewBindings.findChildViewById(rootView, id);
            if (castText == null) {
                break missingId;
            }

            id = LayoutRes.directorText;
            TextView directorText = ViewBindings.findChildViewById(rootView, id);
            if (directorText == null) {
                break missingId;
            }

            id = LayoutRes.yearText;
            TextView yearText = ViewBindings.findChildViewById(rootView, id);
            if (yearText == null) {
                break missingId;
            }

            id = LayoutRes.posterImage;
            NowTvImageView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = LayoutRes.footerOneText;
            TextView footerOneText = ViewBindings.findChildViewById(rootView, id);
            if (footerOneText == null) {
                break missingId;
            }

            id = LayoutRes.footerTwoText;
            TextView footerTwoText = ViewBindings.findChildViewById(rootView, id);
            if (footerTwoText == null) {
                break missingId;
            }

            id = LayoutRes.footerThreeText;
            TextView footerThreeText = ViewBindings.findChildViewById(rootView, id);
            if (footerThreeText == null) {
                break missingId;
            }

            id = LayoutRes.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // The root is cast again here instead of reusing tagLayout; both casts yield the same
            // reference.
            return new TileMetadataBinding((FlexboxLayout) rootView, primaryText, secondaryText,
                    tertiaryText, quaternaryText, quinaryText, iconImage, tagLayout, ratingText,
                    durationText, thumbnailImage, genreText, synopsisText, castText, directorText,
                    yearText, posterImage, footerOneText, footerTwoText, footerThreeText,
                    badgeImage);
        }
        // For example, if all views through yearText are present but posterImage is absent, id is
        // LayoutRes.posterImage and the message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
