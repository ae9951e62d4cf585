/*
 * Collects typed references to the views of a content-ratings layout, including a badge view for
 * ratings, several text views, artwork and guidelines. The static bind resolves nineteen ids
 * beneath a given view, one after another. It gives up at the first one it cannot find and reports
 * that id's resource name in a NullPointerException. On success it hands every reference to a
 * private constructor that only stores them. The static inflate attaches the layout's views to a
 * caller-supplied parent and then runs bind on that parent, which becomes the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.ManhattanImageView;
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView;
import com.dortano.ui.core.components.logo.LogoImageView;

import app.resources2.LayoutRes;
import app.resources2.RawRes;

/**
 * The annotation is from the New Relic Android agent package; nothing in this class calls the
 * agent directly.
 */
@Instrumented
public final class ContentRatingsBinding implements ViewBinding {
    /**
     * The view given to bind. After inflate, it is the parent passed in by the caller, because the
     * layout's views are attached to it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ManhattanImageView artworkView;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final Guideline endGuideline;

    /**
     * The five TextView fields from primaryTextView to footerTextView are filled from five
     * separate ids, in the order primary, secondary, tertiary, detail, footer. Their names
     * describe a slot, not the text a caller puts in it.
     */
    @NonNull
    public final TextView detailTextView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView footerTextView;

    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final LogoImageView logoView;

    /**
     * Declared as a plain ImageView, so the lookup accepts ImageView or any subclass under this
     * id.
     */
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView primaryTextView;

    @NonNull
    public final ManhattanImageView posterView;

    @NonNull
    public final TextView secondaryTextView;

    @NonNull
    public final Guideline rightGuideline;

    /**
     * The only field whose type comes from the content-ratings feature package. bind looks it up
     * between the logo and the icon, so a missing badge view is reported before any of the text
     * views are checked.
     */
    @NonNull
    public final ContentRatingBadgesView ratingBadgesView;

    @NonNull
    public final TextView tertiaryTextView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final Guideline topGuideline;

    /**
     * Only bind calls this, after every argument has passed its null check. The argument order
     * mirrors the lookup sequence. A view added to the layout needs a field, a parameter here, an
     * assignment and a lookup step, or the constructor call will not compile.
     */
    private ContentRatingsBinding(@NonNull View rootView, @NonNull TextView titleView,
            @NonNull Guideline topGuideline, @NonNull FrameLayout frameLayout,
            @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
            @NonNull Guideline bottomGuideline, @NonNull Guideline centerGuideline,
            @NonNull Guideline endGuideline, @NonNull ManhattanImageView artworkView,
            @NonNull ProgressBar progressBar, @NonNull LogoImageView logoView,
            @NonNull ContentRatingBadgesView ratingBadgesView, @NonNull ImageView iconView,
            @NonNull ManhattanImageView posterView, @NonNull TextView primaryTextView,
            @NonNull TextView secondaryTextView, @NonNull TextView tertiaryTextView,
            @NonNull TextView detailTextView, @NonNull TextView footerTextView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.topGuideline = topGuideline;
        this.frameLayout = frameLayout;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.bottomGuideline = bottomGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.artworkView = artworkView;
        this.progressBar = progressBar;
        this.logoView = logoView;
        this.ratingBadgesView = ratingBadgesView;
        this.iconView = iconView;
        this.posterView = posterView;
        this.primaryTextView = primaryTextView;
        this.secondaryTextView = secondaryTextView;
        this.tertiaryTextView = tertiaryTextView;
        this.detailTextView = detailTextView;
        this.footerTextView = footerTextView;
    }

    /**
     * Returns the stored view as is, satisfying ViewBinding, and never inflates anything.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Nineteen lookups are nested so that each runs only if the one before it succeeded. The id
     * variable always holds the constant of the lookup that ran last. Example: if the tertiary
     * text view is missing, id ends as LayoutRes.layoutBAlt and the message names that resource.
     * The search covers descendants of view, not view itself, so a non-ViewGroup argument fails at
     * the very first id.
     */
    @NonNull
    public static ContentRatingsBinding bind(@NonNull View view) {
        int id;
        // The title is looked up first here, so a layout without it fails immediately with
        // LayoutRes.widgetB in the message.
        id = LayoutRes.widgetB;
        TextView titleView = ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = LayoutRes.layoutA;
            Guideline topGuideline = ViewBindings.findChildViewById(view, id);
            if (topGuideline != null) {
                id = LayoutRes.layoutL;
                FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
                if (frameLayout != null) {
                    id = LayoutRes.layoutM;
                    Guideline leftGuideline = ViewBindings.findChildViewById(view, id);
                    if (leftGuideline != null) {
                        id = LayoutRes.layoutO;
                        // This constant fills rightGuideline here but centerGuideline in
                        // ChannelTileBinding. The guideline field names do not follow one shared
                        // mapping of ids.
                        Guideline rightGuideline = ViewBindings.findChildViewById(view, id);
                        if (rightGuideline != null) {
                            id = LayoutRes.layoutR;
                            Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
                            if (bottomGuideline != null) {
                                id = LayoutRes.layoutS;
                                Guideline centerGuideline = ViewBindings.findChildViewById(view, id);
                                if (centerGuideline != null) {
                                    id = LayoutRes.layoutU;
                                    Guideline endGuideline = ViewBindings.findChildViewById(view, id);
                                    if (endGuideline != null) {
                                        id = LayoutRes.widgetJAlt;
                                        ManhattanImageView artworkView = ViewBindings.findChildViewById(view, id);
                                        if (artworkView != null) {
                                            id = LayoutRes.widgetKAlt;
                                            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                                            if (progressBar != null) {
                                                id = LayoutRes.widgetOAlt;
                                                // LayoutRes.widgetOAlt is read as a LogoImageView
                                                // here but as a ManhattanChannelLogoImageView in
                                                // ChannelTileBinding. The cast inserted at this
                                                // assignment fails with ClassCastException if the
                                                // found view is not a LogoImageView.
                                                LogoImageView logoView = ViewBindings.findChildViewById(view, id);
                                                if (logoView != null) {
                                                    id = LayoutRes.widgetPAlt;
                                                    ContentRatingBadgesView ratingBadgesView = ViewBindings.findChildViewById(view, id);
                                                    if (ratingBadgesView != null) {
                                                        id = LayoutRes.widgetTAlt;
                                                        ImageView iconView = ViewBindings.findChildViewById(view, id);
                                                        if (iconView != null) {
                                                            id = LayoutRes.widgetWAlt;
                                                            ManhattanImageView posterView = ViewBindings.findChildViewById(view, id);
                                                            if (posterView != null) {
                                                                id = LayoutRes.widgetXAlt;
                                                                TextView primaryTextView = ViewBindings.findChildViewById(view, id);
                                                                if (primaryTextView != null) {
                                                                    id = LayoutRes.widgetYAlt;
                                                                    TextView secondaryTextView = ViewBindings.findChildViewById(view, id);
                                                                    if (secondaryTextView != null) {
                                                                        id = LayoutRes.layoutBAlt;
                                                                        TextView tertiaryTextView = ViewBindings.findChildViewById(view, id);
                                                                        if (tertiaryTextView != null) {
                                                                            id = LayoutRes.layoutEAlt;
                                                                            TextView detailTextView = ViewBindings.findChildViewById(view, id);
                                                                            if (detailTextView != null) {
                                                                                id = LayoutRes.layoutFAlt;
                                                                                TextView footerTextView = ViewBindings.findChildViewById(view, id);
                                                                                if (footerTextView != null) {
                                                                                    // Constructed only when all nineteen references are
                                                                                    // non-null, which is what lets every field carry
                                                                                    // @NonNull.
                                                                                    return new ContentRatingsBinding(view, titleView, topGuideline, frameLayout, leftGuideline, rightGuideline, bottomGuideline, centerGuideline, endGuideline, artworkView, progressBar, logoView, ratingBadgesView, iconView, posterView, primaryTextView, secondaryTextView, tertiaryTextView, detailTextView, footerTextView);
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
        // Runs for any failed lookup. getResourceName converts the last id into its resource name
        // so the message says which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Adds this binding's layout into an existing parent and binds it, rather than creating a
     * detached view tree.
     */
    @NonNull
    public static ContentRatingsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The @NonNull annotation gives no run-time guarantee, so this explicit check makes a null
        // parent fail before inflation.
        if (parent != null) {
            // Passing parent as the root attaches the inflated views to it. The returned view is
            // parent itself and is not kept.
            inflater.inflate(RawRes.rawP, parent);
            // bind runs against parent, so views parent already had are searched before the newly
            // attached ones.
            return bind(parent);
        }
        // Thrown only for a null parent; the message is just the word "parent".
        throw new NullPointerException("parent");
    }
}
