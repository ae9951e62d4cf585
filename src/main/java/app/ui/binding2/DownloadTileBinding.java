/*
 * Wraps a download tile whose root is a ConstraintLayout and exposes its guidelines, barrier,
 * progress bar, texts, and several image and custom views as typed fields. bind is the only way to
 * build one. It checks sixteen child IDs one at a time under the root, casts the root itself to
 * ConstraintLayout, and passes that same root as both rootLayout and contentLayout. The first
 * absent child stops binding with a NullPointerException naming that ID. ContainerBinding calls
 * bind on its top section view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.ManhattanImageView;
import com.selnelix.corecomponents.view.widget.cyviza.view.CyviZaView;
import com.selnelix.corecomponents.view.widget.manhattanDownloadImage.ManhattanDownloadImage;

import app.resources2.LayoutRes;

@Instrumented
public final class DownloadTileBinding implements ViewBinding {
    /**
     * Same reference as contentLayout; getRoot hands it back typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Filled from the tileBarrier ID, not the endBarrier ID that BadgeRowBinding reads.
     */
    @NonNull
    public final Barrier endBarrier;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final CyviZaView cyviZa;

    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final Guideline rightGuideline;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ManhattanImageView posterImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ManhattanDownloadImage downloadImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView detailText;

    private DownloadTileBinding(@NonNull ConstraintLayout rootLayout, @NonNull Barrier endBarrier,
            @NonNull Guideline startGuideline, @NonNull CyviZaView cyviZa,
            @NonNull FrameLayout containerLayout, @NonNull Guideline topGuideline,
            @NonNull Guideline bottomGuideline, @NonNull Guideline leftGuideline,
            @NonNull Guideline rightGuideline, @NonNull Guideline centerGuideline,
            @NonNull ConstraintLayout contentLayout, @NonNull ManhattanImageView posterImage,
            @NonNull ProgressBar progressBar, @NonNull TextView titleText,
            @NonNull ImageView iconImage, @NonNull ManhattanDownloadImage downloadImage,
            @NonNull TextView statusText, @NonNull TextView detailText) {
        this.rootLayout = rootLayout;
        this.endBarrier = endBarrier;
        this.startGuideline = startGuideline;
        this.cyviZa = cyviZa;
        this.containerLayout = containerLayout;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.centerGuideline = centerGuideline;
        this.contentLayout = contentLayout;
        this.posterImage = posterImage;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.downloadImage = downloadImage;
        this.statusText = statusText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * rootView must be a ConstraintLayout, and the cast sits after the first nine lookups. With
     * another root type, a missing child among those nine is reported as NullPointerException;
     * otherwise ClassCastException is thrown. Any child whose class does not match its local
     * variable also throws ClassCastException at assignment.
     */
    @NonNull
    public static DownloadTileBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing ID is reported after the block.
        int id;
        missingId: {
            id = LayoutRes.tileBarrier;
            Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
            if (endBarrier == null) {
                break missingId;
            }

            id = LayoutRes.startGuideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = LayoutRes.cyviZa;
            CyviZaView cyviZa = ViewBindings.findChildViewById(rootView, id);
            if (cyviZa == null) {
                break missingId;
            }

            id = LayoutRes.containerLayout;
            FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = LayoutRes.topGuideline;
            Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            id = LayoutRes.bottomGuideline;
            Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            // leftGuideline uses the leftGuideline ID, but rightGuideline is read from
            // sideGuideline. CardLayoutBinding reads sideGuideline into its leftGuideline, so the
            // same ID lands in opposite fields in the two bindings.
            id = LayoutRes.leftGuideline;
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = LayoutRes.sideGuideline;
            Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
            if (rightGuideline == null) {
                break missingId;
            }

            id = LayoutRes.centerGuideline;
            Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            // The root is cast here and reused below for both rootLayout and contentLayout, so
            // those two fields are always the same object.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // posterImage comes from the coverImage ID, the same ID CardLayoutBinding stores as
            // coverImage.
            id = LayoutRes.coverImage;
            ManhattanImageView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = LayoutRes.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Title and icon use tile-prefixed IDs; the title ID differs from the rowTitleText ID
            // that BadgeRowBinding looks up.
            id = LayoutRes.tileTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = LayoutRes.tileIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The downloadImage ID must name a ManhattanDownloadImage here, while
            // CardLayoutBinding expects a ManhattanImageView under the same ID. A layout is
            // checked against only one of them per bind.
            id = LayoutRes.downloadImage;
            ManhattanDownloadImage downloadImage = ViewBindings.findChildViewById(rootView, id);
            if (downloadImage == null) {
                break missingId;
            }

            id = LayoutRes.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // detailText is read from the subtitleText ID, which CardLayoutBinding binds as
            // subtitleText.
            id = LayoutRes.subtitleText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // contentLayout is passed twice, first as the root and again as the contentLayout
            // field, and the remaining arguments follow field order.
            return new DownloadTileBinding(contentLayout,
                    endBarrier,
                    startGuideline,
                    cyviZa,
                    containerLayout,
                    topGuideline,
                    bottomGuideline,
                    leftGuideline,
                    rightGuideline,
                    centerGuideline,
                    contentLayout,
                    posterImage,
                    progressBar,
                    titleText,
                    iconImage,
                    downloadImage,
                    statusText,
                    detailText
            );
        }
        // id still holds the lookup that broke out of the block. For example, if every view up to
        // the poster image was present but the progress bar was not, id is LayoutRes.progressBar
        // and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
