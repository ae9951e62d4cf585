/*
 * Gives typed access to the views of one channel tile layout, so callers look each view up only
 * once. The static bind searches beneath a given view for each required id in a fixed order. It
 * stops at the first lookup that finds nothing and throws with that id's resource name. Only when
 * every lookup succeeds does it call the private constructor, which just stores the references.
 * The static inflate adds the layout's views to a parent and binds that same parent, and one field
 * holds the binding of an included sub-layout rather than a view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.ManhattanImageView;
import com.selnelix.corecomponents.view.widget.cyviza.view.CyviZaView;
import com.selnelix.corecomponents.view.widget.manhattanChannelLogo.ManhattanChannelLogoImageView;
import com.dortano.ui.core.components.logo.LogoImageView;

import app.resources2.LayoutRes;
import app.resources2.RawRes;

/**
 * The annotation comes from the New Relic Android agent's instrumentation package; no method shown
 * here calls the agent itself.
 */
@Instrumented
public final class ChannelTileBinding implements ViewBinding {
    /**
     * Holds the exact view given to bind and is what getRoot returns. When the binding comes from
     * inflate, this is the caller's parent ViewGroup, not a separate root inflated from the
     * layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ManhattanImageView artworkView;

    @NonNull
    public final ManhattanImageView backgroundArtworkView;

    /**
     * Like every other field, each Guideline must be present for bind to succeed, even though the
     * class only stores it for callers. A layout without one of these anchors makes bind throw.
     */
    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final ManhattanChannelLogoImageView channelLogoView;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final CyviZaView cyviZaView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final LogoImageView logoView;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Guideline rightGuideline;

    @NonNull
    public final TextView subtitleView;

    /**
     * Built from the first view that bind finds, by passing it to TileMetadataBinding.bind, so it
     * reaches the included sub-layout's views through that binding and not through this one.
     */
    @NonNull
    public final TileMetadataBinding includedBinding;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Guideline topGuideline;

    /**
     * Private, so each instance comes from bind after every reference has been checked for null.
     * The parameters follow lookup order, not field declaration order. Adding a view therefore
     * means editing the field list, this signature and the final constructor call in bind
     * together.
     */
    private ChannelTileBinding(@NonNull View rootView, @NonNull TileMetadataBinding includedBinding,
            @NonNull Guideline topGuideline, @NonNull CyviZaView cyviZaView,
            @NonNull FrameLayout frameLayout, @NonNull Guideline leftGuideline,
            @NonNull Guideline centerGuideline, @NonNull Guideline rightGuideline,
            @NonNull Guideline bottomGuideline, @NonNull Guideline endGuideline,
            @NonNull ManhattanImageView artworkView, @NonNull ProgressBar progressBar,
            @NonNull LogoImageView logoView, @NonNull View placeholderView,
            @NonNull ManhattanChannelLogoImageView channelLogoView,
            @NonNull ManhattanImageView backgroundArtworkView, @NonNull TextView titleView,
            @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.includedBinding = includedBinding;
        this.topGuideline = topGuideline;
        this.cyviZaView = cyviZaView;
        this.frameLayout = frameLayout;
        this.leftGuideline = leftGuideline;
        this.centerGuideline = centerGuideline;
        this.rightGuideline = rightGuideline;
        this.bottomGuideline = bottomGuideline;
        this.endGuideline = endGuideline;
        this.artworkView = artworkView;
        this.progressBar = progressBar;
        this.logoView = logoView;
        this.placeholderView = placeholderView;
        this.channelLogoView = channelLogoView;
        this.backgroundArtworkView = backgroundArtworkView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Required by the ViewBinding interface. It returns the stored view unchanged and creates
     * nothing.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Each step stores its id in id before searching, so when a lookup returns null the nesting
     * unwinds with id still naming that view. For example, if the top guideline is absent, id
     * holds LayoutRes.layoutA at the throw. ViewBindings.findChildViewById searches the children
     * of the given view and their descendants, not the view itself. If view is not a ViewGroup at
     * all, the first lookup already fails.
     */
    @NonNull
    public static ChannelTileBinding bind(@NonNull View view) {
        // A single variable is shared by all steps, so the final throw can report whichever lookup
        // ran last.
        int id;
        id = LayoutRes.widgetH;
        View includedView = ViewBindings.findChildViewById(view, id);
        // The nested binding is created here, before the remaining lookups. If a later view is
        // missing, it is discarded along with everything else found so far.
        if (includedView != null) {
            // The included layout is bound through its own binding.
            TileMetadataBinding includedBinding = TileMetadataBinding.bind(includedView);
            id = LayoutRes.layoutA;
            Guideline topGuideline = ViewBindings.findChildViewById(view, id);
            if (topGuideline != null) {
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
                                    Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
                                    if (bottomGuideline != null) {
                                        id = LayoutRes.layoutU;
                                        Guideline endGuideline = ViewBindings.findChildViewById(view, id);
                                        if (endGuideline != null) {
                                            id = LayoutRes.widgetJAlt;
                                            // The generic lookup is cast to the declared type at
                                            // this assignment. If the id exists but belongs to a
                                            // view of another class, a ClassCastException is
                                            // raised here instead of the missing-view exception.
                                            ManhattanImageView artworkView = ViewBindings.findChildViewById(view, id);
                                            if (artworkView != null) {
                                                id = LayoutRes.widgetKAlt;
                                                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                                                if (progressBar != null) {
                                                    id = LayoutRes.widgetMAlt;
                                                    LogoImageView logoView = ViewBindings.findChildViewById(view, id);
                                                    if (logoView != null) {
                                                        id = LayoutRes.widgetNAlt;
                                                        View placeholderView = ViewBindings.findChildViewById(view, id);
                                                        if (placeholderView != null) {
                                                            id = LayoutRes.widgetOAlt;
                                                            // This id is read as the channel logo here, while
                                                            // ContentRatingsBinding fills its logoView from the
                                                            // same constant. Match fields to layouts by id
                                                            // constant, not by field name.
                                                            ManhattanChannelLogoImageView channelLogoView = ViewBindings.findChildViewById(view, id);
                                                            if (channelLogoView != null) {
                                                                id = LayoutRes.widgetWAlt;
                                                                ManhattanImageView backgroundArtworkView = ViewBindings.findChildViewById(view, id);
                                                                if (backgroundArtworkView != null) {
                                                                    id = LayoutRes.layoutFAlt;
                                                                    TextView titleView = ViewBindings.findChildViewById(view, id);
                                                                    if (titleView != null) {
                                                                        id = LayoutRes.layoutJAlt;
                                                                        TextView subtitleView = ViewBindings.findChildViewById(view, id);
                                                                        if (subtitleView != null) {
                                                                            // Reached only when all seventeen lookups returned
                                                                            // non-null, so every public field of the result is
                                                                            // set.
                                                                            return new ChannelTileBinding(view, includedBinding, topGuideline, cyviZaView, frameLayout, leftGuideline, centerGuideline, rightGuideline, bottomGuideline, endGuideline, artworkView, progressBar, logoView, placeholderView, channelLogoView, backgroundArtworkView, titleView, subtitleView);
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
        // Reached only after some lookup returned null. getResourceName turns the numeric id into
        // its full resource name for the message. The failure surfaces as a NullPointerException,
        // not a dedicated exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Fills a parent the caller already owns, so there is no attach flag and no standalone root
     * view.
     */
    @NonNull
    public static ChannelTileBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not enforced at run time, so a null parent is rejected here before anything
        // is inflated.
        if (parent != null) {
            // With a non-null root, LayoutInflater attaches the inflated views to parent and
            // returns parent, so the return value is not needed.
            inflater.inflate(RawRes.rawR, parent);
            // The new views are now descendants of parent, so bind can find them there. Children
            // that were already in parent are searched first, and a matching id among them would
            // be returned instead.
            return bind(parent);
        }
        // Same exception type as a missing view, but with the fixed message "parent".
        throw new NullPointerException("parent");
    }
}
