/*
 * Resolves the fourteen views of a logo tile layout into typed public fields: guidelines, a frame,
 * a logo, a placeholder, artwork, title, badge and subtitle. The static bind checks each id
 * beneath the given view in turn. It throws with the missing id's resource name as soon as one
 * lookup fails, and otherwise builds the binding through a private constructor that only stores
 * references. The static inflate attaches the layout to a parent and binds that parent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.ManhattanImageView;
import com.dortano.ui.core.components.logo.LogoImageView;

import app.resources2.LayoutRes;
import app.resources2.RawRes;

/**
 * Carries the New Relic agent's annotation; the class body does no reporting itself.
 */
@Instrumented
public final class LogoTileBinding implements ViewBinding {
    /**
     * The view given to bind, and the parent when inflate was used.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ManhattanImageView artworkView;

    /**
     * An ImageView under LayoutRes.layoutAAlt. It is looked up after the title, so a missing title
     * is reported before a missing badge.
     */
    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final LogoImageView logoView;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final Guideline rightGuideline;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Guideline topGuideline;

    /**
     * Reachable only from bind, which passes fourteen checked views plus the root in lookup order.
     */
    private LogoTileBinding(@NonNull View rootView, @NonNull Guideline leftGuideline,
            @NonNull FrameLayout frameLayout, @NonNull Guideline topGuideline,
            @NonNull Guideline centerGuideline, @NonNull Guideline rightGuideline,
            @NonNull Guideline bottomGuideline, @NonNull Guideline startGuideline,
            @NonNull Guideline endGuideline, @NonNull LogoImageView logoView,
            @NonNull View placeholderView, @NonNull ManhattanImageView artworkView,
            @NonNull TextView titleView, @NonNull ImageView badgeView,
            @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.leftGuideline = leftGuideline;
        this.frameLayout = frameLayout;
        this.topGuideline = topGuideline;
        this.centerGuideline = centerGuideline;
        this.rightGuideline = rightGuideline;
        this.bottomGuideline = bottomGuideline;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.logoView = logoView;
        this.placeholderView = placeholderView;
        this.artworkView = artworkView;
        this.titleView = titleView;
        this.badgeView = badgeView;
        this.subtitleView = subtitleView;
    }

    /**
     * Returns the view bind received; nothing is created.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Each step writes its constant into id before searching, so the throw names the first absent
     * view. Example: with no badge view, id ends as LayoutRes.layoutAAlt. Unlike the other tile
     * bindings, this one has no progress bar lookup.
     */
    @NonNull
    public static LogoTileBinding bind(@NonNull View view) {
        int id;
        // LayoutRes.layoutA fills leftGuideline here but topGuideline in the other bindings of
        // this package, so guideline names cannot be carried over between them.
        id = LayoutRes.layoutA;
        Guideline leftGuideline = ViewBindings.findChildViewById(view, id);
        if (leftGuideline != null) {
            id = LayoutRes.layoutL;
            FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                id = LayoutRes.layoutM;
                Guideline topGuideline = ViewBindings.findChildViewById(view, id);
                if (topGuideline != null) {
                    id = LayoutRes.layoutN;
                    Guideline centerGuideline = ViewBindings.findChildViewById(view, id);
                    if (centerGuideline != null) {
                        id = LayoutRes.layoutO;
                        Guideline rightGuideline = ViewBindings.findChildViewById(view, id);
                        if (rightGuideline != null) {
                            id = LayoutRes.layoutP;
                            Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
                            if (bottomGuideline != null) {
                                id = LayoutRes.layoutR;
                                Guideline startGuideline = ViewBindings.findChildViewById(view, id);
                                if (startGuideline != null) {
                                    id = LayoutRes.layoutS;
                                    Guideline endGuideline = ViewBindings.findChildViewById(view, id);
                                    if (endGuideline != null) {
                                        id = LayoutRes.widgetMAlt;
                                        LogoImageView logoView = ViewBindings.findChildViewById(view, id);
                                        if (logoView != null) {
                                            id = LayoutRes.widgetNAlt;
                                            View placeholderView = ViewBindings.findChildViewById(view, id);
                                            if (placeholderView != null) {
                                                id = LayoutRes.widgetWAlt;
                                                ManhattanImageView artworkView = ViewBindings.findChildViewById(view, id);
                                                if (artworkView != null) {
                                                    id = LayoutRes.widgetZAlt;
                                                    TextView titleView = ViewBindings.findChildViewById(view, id);
                                                    if (titleView != null) {
                                                        id = LayoutRes.layoutAAlt;
                                                        ImageView badgeView = ViewBindings.findChildViewById(view, id);
                                                        if (badgeView != null) {
                                                            id = LayoutRes.layoutFAlt;
                                                            TextView subtitleView = ViewBindings.findChildViewById(view, id);
                                                            if (subtitleView != null) {
                                                                // Reached only after all fourteen lookups found a
                                                                // view.
                                                                return new LogoTileBinding(view, leftGuideline, frameLayout, topGuideline, centerGuideline, rightGuideline, bottomGuideline, startGuideline, endGuideline, logoView, placeholderView, artworkView, titleView, badgeView, subtitleView);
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
        // Carries the resource name of the last id tried.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Attaches the layout to parent; there is no detached form.
     */
    @NonNull
    public static LogoTileBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails fast on null, since @NonNull is not checked when the method runs.
        if (parent != null) {
            // Passing parent as root attaches the inflated views and returns parent itself.
            inflater.inflate(RawRes.rawQ, parent);
            // Searches parent's children in order, so a duplicate id among older children is found
            // before the new views.
            return bind(parent);
        }
        // Thrown only for a null parent, with the message "parent".
        throw new NullPointerException("parent");
    }
}
