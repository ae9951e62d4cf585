/*
 * Binds the profile management screen, whose root is a ConstraintLayout, and composes two nested
 * bindings: the menu and actions children are each found here and handed to
 * ProfileMenuBinding.bind and ProfileActionsBinding2.bind. bind first does four lookups or casts
 * that never fail when a view is absent. It then checks ten required views in order and throws for
 * the first one missing; six fields in total may be null. Because the nested binds throw their own
 * exceptions, an error may name a view inside the menu or actions layout rather than one of this
 * screen's ids.
 */
package ui.binding2;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import app.config2.StringResIds;

@Instrumented
public final class ProfileManageBinding implements ViewBinding {
    /**
     * Same object as rootLayout: bind fills it by casting the root rather than by lookup.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Guideline centerGuideline;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView subtitleText;
    @Nullable
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    @Nullable
    @SuppressWarnings("unused")
    public final android.widget.ScrollView scrollContent;
    /**
     * Child binding over the view with StringResIds.menu; all of its own views were checked when
     * this binding was built.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final ProfileMenuBinding menuBinding;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final ProfileAvatarView avatarView;
    /**
     * Child binding over the view with StringResIds.actions, built the same way as menuBinding.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final ProfileActionsBinding2 actionsBinding;
    /**
     * Looked up with StringResIds.headerButton rather than an id matching this field's name; null
     * when that view is absent.
     */
    @Nullable
    @SuppressWarnings("unused")
    public final SecondaryDarkButtonComposeView primaryButton;
    @Nullable
    @SuppressWarnings("unused")
    public final com.google.android.material.button.MaterialButton materialButton;
    @Nullable
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.ScaledClickContainer scaledButton;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final NavigationTopBar topBar;
    @Nullable
    @SuppressWarnings("unused")
    public final android.view.View extraView;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final GradientView gradientBackground;
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Argument order differs from field order. The same-typed parameters (three Guidelines, two
     * TextViews, two ConstraintLayouts) must stay aligned with the call in bind, since a swap
     * compiles without error.
     */
    private ProfileManageBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            @Nullable SecondaryDarkButtonComposeView primaryButton,
            @Nullable com.google.android.material.button.MaterialButton materialButton,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            @Nullable com.dortano.ui.core.components.ScaledClickContainer scaledButton,
            @androidx.annotation.NonNull ProfileMenuBinding menuBinding,
            @androidx.annotation.NonNull ProfileActionsBinding2 actionsBinding,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline startGuideline,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline centerGuideline,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline endGuideline,
            @androidx.annotation.NonNull android.widget.TextView titleText,
            @androidx.annotation.NonNull android.widget.TextView subtitleText,
            @Nullable androidx.constraintlayout.widget.ConstraintLayout footerLayout,
            @Nullable android.widget.ScrollView scrollContent,
            @androidx.annotation.NonNull NavigationTopBar topBar,
            @androidx.annotation.NonNull GradientView gradientBackground,
            @androidx.annotation.NonNull ProfileAvatarView avatarView,
            @Nullable android.view.View extraView) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.materialButton = materialButton;
        this.contentLayout = contentLayout;
        this.scaledButton = scaledButton;
        this.menuBinding = menuBinding;
        this.actionsBinding = actionsBinding;
        this.startGuideline = startGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.scrollContent = scrollContent;
        this.topBar = topBar;
        this.gradientBackground = gradientBackground;
        this.avatarView = avatarView;
        this.extraView = extraView;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static ProfileManageBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Held as Object and cast only when the constructor is called; a null result casts to
        // null, so an absent view gives a null scaledButton.
        Object scaledButton = ViewBindings.findChildViewById(rootView, StringResIds.scaledButton);
        // This cast runs before any required check, so a root that is not a ConstraintLayout fails
        // with ClassCastException even when views are also missing.
        androidx.constraintlayout.widget.ConstraintLayout contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
        SecondaryDarkButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, StringResIds.headerButton);
        com.google.android.material.button.MaterialButton materialButton = ViewBindings.findChildViewById(rootView, StringResIds.materialButton);
        // id holds the required view currently looked up, named in the error if it is missing
        int id;
        missingId: {
            id = StringResIds.menu;
            android.view.View menuView = ViewBindings.findChildViewById(rootView, id);
            if (menuView != null) {
                // Called as soon as the menu view is found, before the actions lookup; if the
                // menu's children are incomplete, ProfileMenuBinding throws here and no later id
                // is checked.
                ProfileMenuBinding menuBinding = ProfileMenuBinding.bind(menuView);
                id = StringResIds.actions;
                android.view.View actionsView = ViewBindings.findChildViewById(rootView, id);
                if (actionsView != null) {
                    // Same pattern for the actions view: a missing child inside it throws from
                    // ProfileActionsBinding2.bind with that child's id, not with
                    // StringResIds.actions.
                    ProfileActionsBinding2 actionsBinding = ProfileActionsBinding2.bind(actionsView);
                    id = StringResIds.startGuideline;
                    androidx.constraintlayout.widget.Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
                    if (startGuideline != null) {
                        id = StringResIds.centerGuideline;
                        androidx.constraintlayout.widget.Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
                        if (centerGuideline != null) {
                            id = StringResIds.endGuideline;
                            androidx.constraintlayout.widget.Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
                            if (endGuideline != null) {
                                id = StringResIds.manageTitle;
                                android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                if (titleText != null) {
                                    id = StringResIds.headerText;
                                    android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                    if (subtitleText != null) {
                                        // These two are optional and do not set id; between the
                                        // headerText and topBar checks they may be null without
                                        // stopping the bind.
                                        androidx.constraintlayout.widget.ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, StringResIds.footerLayout);
                                        android.widget.ScrollView scrollContent = ViewBindings.findChildViewById(rootView, StringResIds.scrollContent);
                                        id = StringResIds.topBar;
                                        NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
                                        if (topBar != null) {
                                            id = StringResIds.gradientBackground;
                                            GradientView gradientBackground = ViewBindings.findChildViewById(rootView, id);
                                            if (gradientBackground != null) {
                                                // avatar is the last required view; only after it is
                                                // found is the optional extraView fetched.
                                                id = StringResIds.avatar;
                                                ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
                                                if (avatarView != null) {
                                                    android.view.View extraView = ViewBindings.findChildViewById(rootView, StringResIds.extraView);
                                                    return new ProfileManageBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, primaryButton, materialButton, contentLayout, (com.dortano.ui.core.components.ScaledClickContainer) scaledButton, menuBinding, actionsBinding, startGuideline, centerGuideline, endGuideline, titleText, subtitleText, footerLayout, scrollContent, topBar, gradientBackground, avatarView, extraView);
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
        // Example: if menu and actions bind but no view has StringResIds.centerGuideline, id was
        // set to that value, and the message names the center guideline resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
