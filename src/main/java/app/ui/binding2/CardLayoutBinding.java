/*
 * Binds the card layout: inflate adds it to a parent, and bind collects eleven required children
 * from under a root view. Those children are six guidelines, title and subtitle text, a frame
 * container and two image views. Unlike the row and tile bindings, the root is kept as a plain
 * View and never cast, so any view type can serve as root. Lookups run in a fixed order, and the
 * first child not found ends binding with a NullPointerException naming its resource ID. The
 * inflate path binds against the parent, so the parent is what getRoot returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.ManhattanImageView;

import app.resources2.LayoutRes;
import app.resources2.RawRes;

@Instrumented
public final class CardLayoutBinding implements ViewBinding {
    /**
     * Whatever view was passed to bind; after inflate this is the parent, not the card's own top
     * view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final TextView titleText;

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
    public final ManhattanImageView coverImage;

    @NonNull
    public final ManhattanImageView thumbnailImage;

    @NonNull
    public final TextView subtitleText;

    private CardLayoutBinding(@NonNull View rootView, @NonNull Guideline startGuideline,
            @NonNull TextView titleText, @NonNull FrameLayout containerLayout,
            @NonNull Guideline topGuideline, @NonNull Guideline bottomGuideline,
            @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
            @NonNull Guideline centerGuideline, @NonNull ManhattanImageView coverImage,
            @NonNull ManhattanImageView thumbnailImage, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.startGuideline = startGuideline;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.centerGuideline = centerGuideline;
        this.coverImage = coverImage;
        this.thumbnailImage = thumbnailImage;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The labelled block is left early on the first missing child, with id holding that child's ID
     * for the message after the block. If all eleven are found, the constructor receives them in
     * field order. A child found with the wrong view class fails with ClassCastException at its
     * assignment.
     */
    @NonNull
    public static CardLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing ID is reported after the block.
        int id;
        missingId: {
            id = LayoutRes.startGuideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = LayoutRes.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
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

            // leftGuideline is looked up under LayoutRes.sideGuideline, so whichever guideline
            // carries that ID fills this field. A view with the leftGuideline ID is not consulted
            // here.
            id = LayoutRes.sideGuideline;
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = LayoutRes.rightGuideline;
            Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
            if (rightGuideline == null) {
                break missingId;
            }

            id = LayoutRes.centerGuideline;
            Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = LayoutRes.coverImage;
            ManhattanImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            // thumbnailImage is read from the downloadImage ID, and that ID must name a
            // ManhattanImageView in this layout.
            id = LayoutRes.downloadImage;
            ManhattanImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = LayoutRes.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new CardLayoutBinding(rootView, startGuideline, titleText, containerLayout,
                    topGuideline, bottomGuideline, leftGuideline, rightGuideline, centerGuideline,
                    coverImage, thumbnailImage, subtitleText);
        }
        // id holds the last ID tried. For example, if everything up to the cover image exists but
        // no child has the downloadImage ID, the message names downloadImage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The two-argument inflate attaches the new views to parent because parent is non-null. The
     * card's children therefore become descendants of parent, where bind searches for them.
     */
    @NonNull
    public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so this check gives a NullPointerException with the
        // message parent before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(RawRes.cardLayout, parent);
        // bind searches parent's children in order, so an earlier child of parent carrying one of
        // these IDs is found ahead of the one just inflated.
        return bind(parent);
    }
}
