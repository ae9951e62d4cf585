/*
 * Binds a ConstraintLayout root holding fifteen required child views: two cast buttons, a sound
 * button, two share buttons, a cast drawer, content and details layouts, poster and logo images, a
 * title, a LoadingView, a snap recycler and two toolbar areas. The root itself is also stored as
 * containerLayout. bind resolves the children in field order inside a labeled block and throws
 * NullPointerException naming the first missing ID. Only the three-argument inflate exists; it
 * inflates unattached, adds the view to parent when asked, and passes the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.chromecast.ui.button.ChromecastButton;
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerView;
import com.dortano.feature.pdp.ui.components.PdpSocialShareButton;
import com.dortano.feature.pdp.ui.components.PdpSoundButtonComposeView;
import com.dortano.legacy.monolith.pdp.view.snaprecyclerview.PdpSnapRecyclerView;
import com.dortano.ui.core.components.loading.LoadingView;

import legacydialog.R;

@Instrumented
public final class PdpLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The primary and secondary cast buttons are separate views with separate IDs, and both must
     * be present.
     */
    @NonNull
    public final ChromecastButton castButton;

    @NonNull
    public final ChromecastButton castButtonSecondary;

    @NonNull
    public final PdpSoundButtonComposeView soundButton;

    @NonNull
    public final PdpSocialShareButton shareButton;

    @NonNull
    public final PdpSocialShareButton shareButtonSecondary;

    @NonNull
    public final ChromecastDrawerView chromecastDrawer;

    /**
     * Found by ID under the root, so unlike containerLayout it is a separate view and not the
     * root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final LoadingView loadingView;

    /**
     * Not looked up: it is the root cast to ConstraintLayout, the same object getRoot() returns.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final PdpSnapRecyclerView snapRecycler;

    /**
     * Both toolbar areas are typed as plain View, so any view class with these IDs is accepted
     * without a cast.
     */
    @NonNull
    public final View heroAreaToolbar;

    @NonNull
    public final View collectionsAreaToolbar;

    private PdpLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ChromecastButton castButton,
            @NonNull ChromecastButton castButtonSecondary, @NonNull PdpSoundButtonComposeView soundButton,
            @NonNull PdpSocialShareButton shareButton, @NonNull PdpSocialShareButton shareButtonSecondary,
            @NonNull ChromecastDrawerView chromecastDrawer, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView posterImage, @NonNull TextView titleText, @NonNull ConstraintLayout detailsLayout,
            @NonNull ImageView logoImage, @NonNull LoadingView loadingView,
            @NonNull ConstraintLayout containerLayout, @NonNull PdpSnapRecyclerView snapRecycler,
            @NonNull View heroAreaToolbar, @NonNull View collectionsAreaToolbar) {
        this.rootView = rootView;
        this.castButton = castButton;
        this.castButtonSecondary = castButtonSecondary;
        this.soundButton = soundButton;
        this.shareButton = shareButton;
        this.shareButtonSecondary = shareButtonSecondary;
        this.chromecastDrawer = chromecastDrawer;
        this.contentLayout = contentLayout;
        this.posterImage = posterImage;
        this.titleText = titleText;
        this.detailsLayout = detailsLayout;
        this.logoImage = logoImage;
        this.loadingView = loadingView;
        this.containerLayout = containerLayout;
        this.snapRecycler = snapRecycler;
        this.heroAreaToolbar = heroAreaToolbar;
        this.collectionsAreaToolbar = collectionsAreaToolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so the layout's own root is returned. parent must be
        // non-null when attachToParent is true, since addView is then called on it.
        View root = inflater.inflate(R.layout.pdp_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so breaking out of missingId leaves
        // the failing ID in it for the message after the block.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first absent view. If castButton and
            // soundButton were both missing, only castButton would be reported.
            id = R.id.castButton;
            ChromecastButton castButton = (ChromecastButton) ViewBindings.findChildViewById(rootView, id);
            if (castButton == null) {
                break missingId;
            }

            id = R.id.castButtonSecondary;
            ChromecastButton castButtonSecondary = (ChromecastButton) ViewBindings.findChildViewById(rootView, id);
            if (castButtonSecondary == null) {
                break missingId;
            }

            id = R.id.soundButton;
            PdpSoundButtonComposeView soundButton =
                    (PdpSoundButtonComposeView) ViewBindings.findChildViewById(rootView, id);
            if (soundButton == null) {
                break missingId;
            }

            id = R.id.shareButton;
            PdpSocialShareButton shareButton = (PdpSocialShareButton) ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.shareButtonSecondary;
            PdpSocialShareButton shareButtonSecondary =
                    (PdpSocialShareButton) ViewBindings.findChildViewById(rootView, id);
            if (shareButtonSecondary == null) {
                break missingId;
            }

            id = R.id.chromecastDrawer;
            ChromecastDrawerView chromecastDrawer =
                    (ChromecastDrawerView) ViewBindings.findChildViewById(rootView, id);
            if (chromecastDrawer == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.posterImage;
            ImageView posterImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.detailsLayout;
            ConstraintLayout detailsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = R.id.logoImage;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            // The LoadingView is bound from the pdpLoadingView ID rather than from loadingView.
            id = R.id.pdpLoadingView;
            LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // Assigned between lookups because it needs no search; its place here does not change
            // which ID a later failure reports.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            // The cast to PdpSnapRecyclerView throws ClassCastException if a view of another class
            // carries this ID. The same holds for each typed lookup in this method.
            id = R.id.snapRecycler;
            PdpSnapRecyclerView snapRecycler = (PdpSnapRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (snapRecycler == null) {
                break missingId;
            }

            id = R.id.heroAreaToolbar;
            View heroAreaToolbar = ViewBindings.findChildViewById(rootView, id);
            if (heroAreaToolbar == null) {
                break missingId;
            }

            id = R.id.collectionsAreaToolbar;
            View collectionsAreaToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collectionsAreaToolbar == null) {
                break missingId;
            }

            // The root is cast again for the rootView argument, so rootView and containerLayout
            // end up as the same object.
            return new PdpLayoutBinding((ConstraintLayout) rootView, castButton, castButtonSecondary,
                    soundButton, shareButton, shareButtonSecondary, chromecastDrawer, contentLayout, posterImage,
                    titleText, detailsLayout, logoImage, loadingView, containerLayout, snapRecycler, heroAreaToolbar,
                    collectionsAreaToolbar);
        }
        // Turns the failing numeric ID into its package:type/entry resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
