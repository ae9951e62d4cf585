/*
 * Binds a ConstraintLayout screen whose required views are three guidelines, title and subtitle
 * texts, a RecyclerView of profiles, a top bar, a gradient background and an avatar. Two buttons,
 * a click container, a footer, a divider and an overlay are optional. bind fetches the optional
 * views and casts the root up front. It then checks the required views one at a time in nested
 * order and throws NullPointerException naming the first one absent. Optional fields are null when
 * the layout has no view with their ID.
 */
package ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config2.StringResIds;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.ScaledClickContainer;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

@Instrumented
public final class ProfileListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Null when the layout lacks the secondaryButton ID. The same holds for actionButton,
     * clickContainer, footerLayout, divider and overlay, so each needs a null check before use.
     */
    @Nullable
    public final SecondaryDarkButtonComposeView secondaryButton;

    @Nullable
    public final Button actionButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @Nullable
    public final ScaledClickContainer clickContainer;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Required; this class only exposes the list and sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView profileList;

    @Nullable
    public final ConstraintLayout footerLayout;

    @Nullable
    public final View divider;

    @NonNull
    public final NavigationTopBar topBar;

    @NonNull
    public final GradientView gradientBackground;

    @NonNull
    public final ProfileAvatarView avatarView;

    /**
     * Null when the layout has no view under the overlay ID. It is typed as a plain View, so any
     * view class is accepted.
     */
    @Nullable
    public final View overlay;

    /**
     * The constructor is private, so bind is the only way to build an instance, and the non-null
     * guarantees on required fields hold.
     */
    private ProfileListBinding(@NonNull ConstraintLayout root, @Nullable SecondaryDarkButtonComposeView secondaryButton, @Nullable Button actionButton, @NonNull ConstraintLayout contentLayout, @Nullable ScaledClickContainer clickContainer, @NonNull Guideline startGuideline, @NonNull Guideline centerGuideline, @NonNull Guideline endGuideline, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull RecyclerView profileList, @Nullable ConstraintLayout footerLayout, @Nullable View divider, @NonNull NavigationTopBar topBar, @NonNull GradientView gradientBackground, @NonNull ProfileAvatarView avatarView, @Nullable View overlay) {
        this.root = root;
        this.secondaryButton = secondaryButton;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.clickContainer = clickContainer;
        this.startGuideline = startGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.profileList = profileList;
        this.footerLayout = footerLayout;
        this.divider = divider;
        this.topBar = topBar;
        this.gradientBackground = gradientBackground;
        this.avatarView = avatarView;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Optional lookups come first and never assign id, so the exception can only name a required
     * view. The root cast also runs before any check, so a root that is not a ConstraintLayout
     * fails with ClassCastException instead.
     */
    @NonNull
    public static ProfileListBinding bind(@NonNull View areaView) {
        SecondaryDarkButtonComposeView secondaryButton = (SecondaryDarkButtonComposeView) ViewBindings.findChildViewById(areaView, StringResIds.secondaryButton);
        Button actionButton = (Button) ViewBindings.findChildViewById(areaView, StringResIds.actionButton);
        // The root view doubles as the content layout
        ConstraintLayout contentLayout = (ConstraintLayout) areaView;
        ScaledClickContainer clickContainer = (ScaledClickContainer) ViewBindings.findChildViewById(areaView, StringResIds.clickContainer);

        // Each required lookup reassigns id first. With startGuideline, centerGuideline,
        // endGuideline, titleText and subtitleText present but profileList absent, id ends as
        // profileList and nothing after it is searched.
        int id = StringResIds.startGuideline;
        Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(areaView, id);
        if (startGuideline != null) {
            id = StringResIds.centerGuideline;
            Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(areaView, id);
            if (centerGuideline != null) {
                id = StringResIds.endGuideline;
                Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(areaView, id);
                if (endGuideline != null) {
                    id = StringResIds.titleText;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(areaView, id);
                    if (titleText != null) {
                        id = StringResIds.subtitleText;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(areaView, id);
                        if (subtitleText != null) {
                            id = StringResIds.profileList;
                            RecyclerView profileList = (RecyclerView) ViewBindings.findChildViewById(areaView, id);
                            if (profileList != null) {
                                // footerLayout and divider are optional and sit between required
                                // checks without touching id, so their absence does not stop the
                                // chain.
                                ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(areaView, StringResIds.footerLayout);
                                View divider = ViewBindings.findChildViewById(areaView, StringResIds.divider);
                                id = StringResIds.topBar;
                                NavigationTopBar topBar = (NavigationTopBar) ViewBindings.findChildViewById(areaView, id);
                                if (topBar != null) {
                                    id = StringResIds.gradientBackground;
                                    GradientView gradientBackground = (GradientView) ViewBindings.findChildViewById(areaView, id);
                                    if (gradientBackground != null) {
                                        id = StringResIds.avatarView;
                                        ProfileAvatarView avatarView = (ProfileAvatarView) ViewBindings.findChildViewById(areaView, id);
                                        if (avatarView != null) {
                                            View overlay = ViewBindings.findChildViewById(areaView, StringResIds.overlay);
                                            // contentLayout fills both the root and contentLayout
                                            // parameters. Arguments are positional, so reordering
                                            // the constructor's parameters means updating this
                                            // call too.
                                            return new ProfileListBinding(contentLayout, secondaryButton, actionButton, contentLayout, clickContainer, startGuideline, centerGuideline, endGuideline, titleText, subtitleText, profileList, footerLayout, divider, topBar, gradientBackground, avatarView, overlay);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a required lookup returned null; the message carries the full
        // resource name of the last id assigned.
        throw new NullPointerException(String.format("Missing required view with ID: %s", areaView.getResources().getResourceName(id)));
    }

}
