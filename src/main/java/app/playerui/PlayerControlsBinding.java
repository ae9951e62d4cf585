/*
 * Gathers the player screen's controls, images, loading indicator, player container, shading
 * views, guidelines, barriers and a nested InfoPanelBinding into one object of final fields. bind
 * looks up each child under the given root in a fixed order and returns the object only when every
 * required child exists. Five children may be absent and then stay null: the two barriers, the
 * shadow view, and the left and center guidelines. The nested panel is bound through
 * InfoPanelBinding.bind, so its children are checked in the same pass.
 */
package app.playerui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.channels.ui.legacy.LorbeRioSectionsComposeView;
import com.dortano.feature.channels.ui.ViewIds;
import com.dortano.feature.chromecast.ui.button.ChromecastButton;
import com.dortano.player.ui.main.view.PlayerViewContainer;
import com.dortano.player.ui.soundbutton.LegacySoundButton;
import com.dortano.ui.core.components.loading.LoadingView;

@Instrumented
public final class PlayerControlsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind fills it with the same view that it also stores in controlsLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ChromecastButton chromecastButton;

    @NonNull
    public final ImageButton playPauseButton;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final LegacySoundButton soundButton;

    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final LorbeRioSectionsComposeView lorbeRioSections;

    @NonNull
    public final PlayerViewContainer playerContainer;

    /**
     * Null when the layout has no child with this ID, because bind looks it up without failing;
     * callers must check it before use. The same holds for shadowView, leftGuideline,
     * centerGuideline and bottomBarrier.
     */
    @Nullable
    public final androidx.constraintlayout.widget.Barrier topBarrier;

    /**
     * A separate binding for the info panel child view, whose root is that child cast to
     * ConstraintLayout. Its fields give access to the panel's artwork, guideline and title views.
     */
    @NonNull
    public final InfoPanelBinding infoPanel;

    @Nullable
    public final View shadowView;

    @NonNull
    public final View topShade;

    @NonNull
    public final View bottomShade;

    @Nullable
    public final androidx.constraintlayout.widget.Guideline leftGuideline;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline topGuideline;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline bottomGuideline;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline rightGuideline;

    @Nullable
    public final androidx.constraintlayout.widget.Guideline centerGuideline;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline endGuideline;

    @Nullable
    public final androidx.constraintlayout.widget.Barrier bottomBarrier;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final LoadingView loadingView;

    /**
     * Private, so instances come only from bind, which has already checked every non-null
     * argument.
     */
    private PlayerControlsBinding(
            @NonNull final ConstraintLayout rootLayout,
            @NonNull final ChromecastButton chromecastButton,
            @NonNull final ImageButton playPauseButton,
            @NonNull final ImageView posterImage,
            @NonNull final LegacySoundButton soundButton,
            @NonNull final ConstraintLayout controlsLayout,
            @NonNull final LorbeRioSectionsComposeView lorbeRioSections,
            @NonNull final PlayerViewContainer playerContainer,
            @Nullable final androidx.constraintlayout.widget.Barrier topBarrier,
            @NonNull final InfoPanelBinding infoPanel,
            @Nullable final View shadowView,
            @NonNull final View topShade,
            @NonNull final View bottomShade,
            @Nullable final androidx.constraintlayout.widget.Guideline leftGuideline,
            @NonNull final androidx.constraintlayout.widget.Guideline topGuideline,
            @NonNull final androidx.constraintlayout.widget.Guideline bottomGuideline,
            @NonNull final androidx.constraintlayout.widget.Guideline rightGuideline,
            @Nullable final androidx.constraintlayout.widget.Guideline centerGuideline,
            @NonNull final androidx.constraintlayout.widget.Guideline endGuideline,
            @Nullable final androidx.constraintlayout.widget.Barrier bottomBarrier,
            @NonNull final ImageView logoImage,
            @NonNull final LoadingView loadingView
    ) {
        this.rootLayout = rootLayout;
        this.chromecastButton = chromecastButton;
        this.playPauseButton = playPauseButton;
        this.posterImage = posterImage;
        this.soundButton = soundButton;
        this.controlsLayout = controlsLayout;
        this.lorbeRioSections = lorbeRioSections;
        this.playerContainer = playerContainer;
        this.topBarrier = topBarrier;
        this.infoPanel = infoPanel;
        this.shadowView = shadowView;
        this.topShade = topShade;
        this.bottomShade = bottomShade;
        this.leftGuideline = leftGuideline;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.rightGuideline = rightGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.bottomBarrier = bottomBarrier;
        this.logoImage = logoImage;
        this.loadingView = loadingView;
    }

    /**
     * Fails fast: the first missing required child ends the search, and later children are never
     * looked up in that call. A layout with several missing children reports only the first one in
     * lookup order, starting with the chromecast button, then play/pause, poster and sound button.
     */
    @NonNull
    public static PlayerControlsBinding bind(@NonNull final View view) {
        // Each required lookup first stores its ID in id. If the result is null, the nested if
        // chain falls through to the throw with id still naming that child.
        int id = ViewIds.chromecastButton;
        final ChromecastButton chromecastButton = ViewBindings.findChildViewById(view, id);
        if (chromecastButton != null) {
            id = ViewIds.playPauseButton;
            final ImageButton playPauseButton = ViewBindings.findChildViewById(view, id);
            if (playPauseButton != null) {
                id = ViewIds.posterImage;
                final ImageView posterImage = ViewBindings.findChildViewById(view, id);
                if (posterImage != null) {
                    id = ViewIds.soundButton;
                    final LegacySoundButton soundButton = ViewBindings.findChildViewById(view, id);
                    if (soundButton != null) {
                        // The root itself is cast here, after four lookups have passed. A root
                        // that is not a ConstraintLayout therefore fails with ClassCastException
                        // only once those four children have been found.
                        final ConstraintLayout controlsLayout = (ConstraintLayout) view;
                        id = ViewIds.lorbeRioSections;
                        final LorbeRioSectionsComposeView lorbeRioSections = ViewBindings.findChildViewById(view, id);
                        if (lorbeRioSections != null) {
                            id = ViewIds.playerContainer;
                            final PlayerViewContainer playerContainer = ViewBindings.findChildViewById(view, id);
                            if (playerContainer != null) {
                                // Optional lookups pass the ID straight in and leave id unchanged.
                                // A missing optional child neither stops the chain nor appears in
                                // the error message.
                                final androidx.constraintlayout.widget.Barrier topBarrier = ViewBindings.findChildViewById(view, ViewIds.topBarrier);
                                id = ViewIds.infoPanel;
                                // The panel is fetched here as a plain View; its type is enforced
                                // only by the cast inside InfoPanelBinding.bind.
                                final View infoPanelView = ViewBindings.findChildViewById(view, id);
                                if (infoPanelView != null) {
                                    // May throw its own NullPointerException naming a missing
                                    // child of the panel, or a ClassCastException if infoPanelView
                                    // is not a ConstraintLayout. Either exception leaves this
                                    // method before the remaining children are looked up.
                                    final InfoPanelBinding infoPanel = InfoPanelBinding.bind(infoPanelView);
                                    final View shadowView = ViewBindings.findChildViewById(view, ViewIds.shadowView);
                                    id = ViewIds.topShade;
                                    final View topShade = ViewBindings.findChildViewById(view, id);
                                    if (topShade != null) {
                                        id = ViewIds.bottomShade;
                                        final View bottomShade = ViewBindings.findChildViewById(view, id);
                                        if (bottomShade != null) {
                                            final androidx.constraintlayout.widget.Guideline leftGuideline = ViewBindings.findChildViewById(view, ViewIds.leftGuideline);
                                            id = ViewIds.topGuideline;
                                            final androidx.constraintlayout.widget.Guideline topGuideline = ViewBindings.findChildViewById(view, id);
                                            if (topGuideline != null) {
                                                id = ViewIds.bottomGuideline;
                                                final androidx.constraintlayout.widget.Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
                                                if (bottomGuideline != null) {
                                                    id = ViewIds.rightGuideline;
                                                    final androidx.constraintlayout.widget.Guideline rightGuideline = ViewBindings.findChildViewById(view, id);
                                                    if (rightGuideline != null) {
                                                        final androidx.constraintlayout.widget.Guideline centerGuideline = ViewBindings.findChildViewById(view, ViewIds.centerGuideline);
                                                        id = ViewIds.endGuideline;
                                                        final androidx.constraintlayout.widget.Guideline endGuideline = ViewBindings.findChildViewById(view, id);
                                                        if (endGuideline != null) {
                                                            final androidx.constraintlayout.widget.Barrier bottomBarrier = ViewBindings.findChildViewById(view, ViewIds.bottomBarrier);
                                                            id = ViewIds.logoImage;
                                                            final ImageView logoImage = ViewBindings.findChildViewById(view, id);
                                                            if (logoImage != null) {
                                                                id = ViewIds.loadingView;
                                                                final LoadingView loadingView = ViewBindings.findChildViewById(view, id);
                                                                // loadingView is the last required check, so
                                                                // reaching the constructor means every @NonNull
                                                                // argument was found non-null.
                                                                if (loadingView != null) {
                                                                    // controlsLayout is passed twice, so the private
                                                                    // root field and the public controlsLayout field
                                                                    // hold the same view.
                                                                    return new PlayerControlsBinding(
                                                                            controlsLayout,
                                                                            chromecastButton,
                                                                            playPauseButton,
                                                                            posterImage,
                                                                            soundButton,
                                                                            controlsLayout,
                                                                            lorbeRioSections,
                                                                            playerContainer,
                                                                            topBarrier,
                                                                            infoPanel,
                                                                            shadowView,
                                                                            topShade,
                                                                            bottomShade,
                                                                            leftGuideline,
                                                                            topGuideline,
                                                                            bottomGuideline,
                                                                            rightGuideline,
                                                                            centerGuideline,
                                                                            endGuideline,
                                                                            bottomBarrier,
                                                                            logoImage,
                                                                            loadingView
                                                                    );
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

        // Worked case: if every lookup up to bottomShade succeeds but topShade returns null, id
        // holds ViewIds.topShade here. The message then ends with that ID's resource name in
        // package:type/entry form.
        final String missingId = view.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, so a caller must catch that type to
        // recover from a layout that lacks a required child.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root view given to bind, which is the same object as controlsLayout.
        return rootLayout;
    }
}
