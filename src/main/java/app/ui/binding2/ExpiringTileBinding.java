/*
 * Binds the views of a tile layout that holds a title, a label, a caption and four ordered text
 * views, plus artwork, a logo, a progress bar, a linear container and guidelines. The static bind
 * looks up twenty-one ids beneath a given view in a fixed sequence. If any lookup finds nothing,
 * it throws a NullPointerException naming the resource of the id that failed. If all succeed, a
 * private constructor stores the references in public final fields. The static inflate attaches
 * the layout's views to a parent ViewGroup and binds that parent, so the parent becomes the
 * binding's root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.ManhattanImageView;
import com.selnelix.corecomponents.view.widget.cyviza.view.CyviZaView;
import com.dortano.ui.core.components.logo.LogoImageView;

import app.resources2.LayoutRes;
import app.resources2.RawRes;

/**
 * Marked for the New Relic Android agent's instrumentation; the shown code makes no agent calls of
 * its own.
 */
@Instrumented
public final class ExpiringTileBinding implements ViewBinding {
    /**
     * Whatever view bind received. Through inflate, this is the caller's parent, so getRoot hands
     * back a container that may also hold unrelated children.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ManhattanImageView artworkView;

    @NonNull
    public final ManhattanImageView backgroundArtworkView;

    @NonNull
    public final Guideline centerGuideline;

    /**
     * Filled from LayoutRes.widgetLAlt. This is one of several TextView fields, so a layout that
     * reuses an id for a different text view binds silently to the wrong one rather than failing.
     */
    @NonNull
    public final TextView captionView;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final CyviZaView cyviZaView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView fourthTextView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final Guideline leftGuideline;

    /**
     * The only LinearLayout field. It is looked up third, right after the title and the top
     * guideline.
     */
    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final LogoImageView logoView;

    /**
     * Plain View type, so the lookup accepts any view class registered under LayoutRes.widgetNAlt.
     */
    @NonNull
    public final View placeholderView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * firstTextView through fourthTextView are read in that order from four separate ids. A
     * missing one stops bind before any later ones are checked.
     */
    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final Guideline rightGuideline;

    @NonNull
    public final TextView secondTextView;

    /**
     * Filled from LayoutRes.layoutS, the same constant that fills bottomGuideline in
     * ChannelTileBinding and endGuideline in LogoTileBinding.
     */
    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Guideline topGuideline;

    /**
     * Private, with twenty-two parameters in the order bind finds the views. Callers never pass
     * these directly, so the only way to get an instance is a successful bind or inflate. Changing
     * the lookup sequence needs the same reordering here and in the call that ends bind.
     */
    private ExpiringTileBinding(@NonNull View rootView, @NonNull TextView titleView,
            @NonNull Guideline topGuideline, @NonNull LinearLayout linearContainer,
            @NonNull CyviZaView cyviZaView, @NonNull FrameLayout frameLayout,
            @NonNull Guideline leftGuideline, @NonNull Guideline centerGuideline,
            @NonNull Guideline rightGuideline, @NonNull Guideline startGuideline,
            @NonNull Guideline endGuideline, @NonNull ManhattanImageView artworkView,
            @NonNull ProgressBar progressBar, @NonNull TextView captionView,
            @NonNull LogoImageView logoView, @NonNull View placeholderView,
            @NonNull TextView labelView, @NonNull ManhattanImageView backgroundArtworkView,
            @NonNull TextView firstTextView, @NonNull TextView secondTextView,
            @NonNull TextView thirdTextView, @NonNull TextView fourthTextView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.topGuideline = topGuideline;
        this.linearContainer = linearContainer;
        this.cyviZaView = cyviZaView;
        this.frameLayout = frameLayout;
        this.leftGuideline = leftGuideline;
        this.centerGuideline = centerGuideline;
        this.rightGuideline = rightGuideline;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.artworkView = artworkView;
        this.progressBar = progressBar;
        this.captionView = captionView;
        this.logoView = logoView;
        this.placeholderView = placeholderView;
        this.labelView = labelView;
        this.backgroundArtworkView = backgroundArtworkView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
    }

    /**
     * Implements ViewBinding by returning the stored root; no lookup or inflation happens here.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The lookups are nested twenty-one deep, and each one first assigns its constant to id. When
     * one returns null, control drops out of every enclosing block to the single throw with id
     * unchanged. Example: if captionView is absent, the last assignment was LayoutRes.widgetLAlt,
     * so that resource's name appears in the message. Only descendants of view are searched, so
     * passing a view that is not a ViewGroup fails at the first id.
     */
    @NonNull
    public static ExpiringTileBinding bind(@NonNull View view) {
        int id;
        // Starting with the title means a mismatched layout is usually reported by this first id.
        id = LayoutRes.widgetB;
        TextView titleView = ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = LayoutRes.layoutA;
            Guideline topGuideline = ViewBindings.findChildViewById(view, id);
            if (topGuideline != null) {
                id = LayoutRes.layoutD;
                // At this assignment the erased generic result is cast to LinearLayout. A view of
                // another class with this id throws ClassCastException, not the missing-view
                // exception.
                LinearLayout linearContainer = ViewBindings.findChildViewById(view, id);
                if (linearContainer != null) {
                    id = LayoutRes.layoutK;
                    CyviZaView cyviZaView = ViewBindings.findChildViewById(view, id);
                    if (cyviZaView != null) {
                        id = LayoutRes.layoutL;
                        FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
                        if (frameLayout != null) {
                            id = LayoutRes.layoutM;
                            Guideline leftGuideline = ViewBindings.findChildViewById(view, id);
                            if (leftGuideline != null) {
                                id = LayoutRes.layoutO;
                                Guideline centerGuideline = ViewBindings.findChildViewById(view, id);
                                if (centerGuideline != null) {
                                    id = LayoutRes.layoutR;
                                    Guideline rightGuideline = ViewBindings.findChildViewById(view, id);
                                    if (rightGuideline != null) {
                                        id = LayoutRes.layoutS;
                                        // Four guidelines precede this one in the chain, so a
                                        // missing left, center or right guideline is reported
                                        // before this one is checked.
                                        Guideline startGuideline = ViewBindings.findChildViewById(view, id);
                                        if (startGuideline != null) {
                                            id = LayoutRes.layoutU;
                                            Guideline endGuideline = ViewBindings.findChildViewById(view, id);
                                            if (endGuideline != null) {
                                                id = LayoutRes.widgetJAlt;
                                                ManhattanImageView artworkView = ViewBindings.findChildViewById(view, id);
                                                if (artworkView != null) {
                                                    id = LayoutRes.widgetKAlt;
                                                    ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                                                    if (progressBar != null) {
                                                        id = LayoutRes.widgetLAlt;
                                                        TextView captionView = ViewBindings.findChildViewById(view, id);
                                                        if (captionView != null) {
                                                            id = LayoutRes.widgetMAlt;
                                                            LogoImageView logoView = ViewBindings.findChildViewById(view, id);
                                                            if (logoView != null) {
                                                                id = LayoutRes.widgetNAlt;
                                                                View placeholderView = ViewBindings.findChildViewById(view, id);
                                                                if (placeholderView != null) {
                                                                    id = LayoutRes.widgetVAlt;
                                                                    TextView labelView = ViewBindings.findChildViewById(view, id);
                                                                    if (labelView != null) {
                                                                        id = LayoutRes.widgetWAlt;
                                                                        // Backed by LayoutRes.widgetWAlt, which other
                                                                        // bindings in this package read as their background
                                                                        // artwork or poster.
                                                                        ManhattanImageView backgroundArtworkView = ViewBindings.findChildViewById(view, id);
                                                                        if (backgroundArtworkView != null) {
                                                                            id = LayoutRes.widgetXAlt;
                                                                            TextView firstTextView = ViewBindings.findChildViewById(view, id);
                                                                            if (firstTextView != null) {
                                                                                id = LayoutRes.layoutBAlt;
                                                                                TextView secondTextView = ViewBindings.findChildViewById(view, id);
                                                                                if (secondTextView != null) {
                                                                                    id = LayoutRes.layoutEAlt;
                                                                                    TextView thirdTextView = ViewBindings.findChildViewById(view, id);
                                                                                    if (thirdTextView != null) {
                                                                                        id = LayoutRes.layoutFAlt;
                                                                                        TextView fourthTextView = ViewBindings.findChildViewById(view, id);
                                                                                        if (fourthTextView != null) {
                                                                                            // Every lookup has succeeded at this point. The new
                                                                                            // binding keeps view as root and receives each found
                                                                                            // reference in constructor order.
                                                                                            return new ExpiringTileBinding(view, titleView, topGuideline, linearContainer, cyviZaView, frameLayout, leftGuideline, centerGuideline, rightGuideline, startGuideline, endGuideline, artworkView, progressBar, captionView, logoView, placeholderView, labelView, backgroundArtworkView, firstTextView, secondTextView, thirdTextView, fourthTextView);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception is a NullPointerException, and its message comes from getResourceName on
        // whichever id failed last.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The tile is inflated straight into parent. There is no overload that returns a detached
     * layout or leaves the choice of attaching to the caller.
     */
    @NonNull
    public static ExpiringTileBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Guards against a null parent despite the annotation, because @NonNull is not checked
        // when the method runs.
        if (parent != null) {
            // LayoutInflater attaches the inflated views to parent because a root is given, and
            // the view it returns is parent itself.
            inflater.inflate(RawRes.rawS, parent);
            // Binds parent, not a newly created root. Earlier children of parent come first in the
            // search, so a duplicate id among them would win.
            return bind(parent);
        }
        // The null-parent failure uses the message "parent", unlike the resource-name message from
        // bind.
        throw new NullPointerException("parent");
    }
}
