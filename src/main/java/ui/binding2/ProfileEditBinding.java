/*
 * Binds the profile edit screen, rooted in a ScrollView, to sixteen typed fields. Fourteen are
 * views the layout must contain; two, optionalLayout and avatarView, may be absent and then stay
 * null. bind walks the required ids one at a time in a fixed order, storing each id before its
 * lookup so that the first miss can be named in the thrown exception. The optional lookups happen
 * in between without touching that id. The ids come from StringResIds, and there is no inflate
 * method, so callers inflate the layout themselves and pass its root to bind.
 */
package ui.binding2;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.galratec.feature.profiles.ui.legacy.edit.LegacyProfilesEditSectionContainer;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import app.config2.StringResIds;

@Instrumented
public final class ProfileEditBinding implements ViewBinding {
    /**
     * A child found by id, distinct from the ScrollView root.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final LegacyProfilesEditSectionContainer sectionContainer;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.google.android.material.textfield.TextInputLayout nameInputLayout;
    /**
     * Null when the hierarchy has no view with StringResIds.editOptionalLayout; nothing in bind
     * rejects that.
     */
    @Nullable
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.ConstraintLayout optionalLayout;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.google.android.material.textfield.TextInputEditText nameInput;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView labelText;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView subtitleText;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView hintText;
    /**
     * Null when no view carries StringResIds.avatar; it is looked up last, after every required
     * view is confirmed.
     */
    @Nullable
    @SuppressWarnings("unused")
    public final ProfileAvatarView avatarView;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final PrimaryButtonComposeView primaryButton;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final SecondaryDarkButtonComposeView secondaryButton;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.topbar.NavigationTopBar topBar;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final GradientView gradientBackground;
    /**
     * Returned by getRoot; bind obtains it by casting the view it was given, so the layout root
     * must be a ScrollView.
     */
    @androidx.annotation.NonNull
    private final android.widget.ScrollView scrollRoot;

    /**
     * Parameter order differs from field declaration order and matches the argument order used in
     * bind. Several parameters share a type (four TextViews, two Guidelines, two
     * ConstraintLayouts), so reordering either side can swap fields without any compile error.
     */
    private ProfileEditBinding(
            @androidx.annotation.NonNull android.widget.ScrollView scrollRoot,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            @androidx.annotation.NonNull android.widget.TextView titleText,
            @androidx.annotation.NonNull SecondaryDarkButtonComposeView secondaryButton,
            @androidx.annotation.NonNull PrimaryButtonComposeView primaryButton,
            @androidx.annotation.NonNull LegacyProfilesEditSectionContainer sectionContainer,
            @androidx.annotation.NonNull com.google.android.material.textfield.TextInputLayout nameInputLayout,
            @Nullable androidx.constraintlayout.widget.ConstraintLayout optionalLayout,
            @androidx.annotation.NonNull com.google.android.material.textfield.TextInputEditText nameInput,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline startGuideline,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline endGuideline,
            @androidx.annotation.NonNull android.widget.TextView labelText,
            @androidx.annotation.NonNull android.widget.TextView subtitleText,
            @androidx.annotation.NonNull android.widget.TextView hintText,
            @androidx.annotation.NonNull com.dortano.ui.core.components.topbar.NavigationTopBar topBar,
            @androidx.annotation.NonNull GradientView gradientBackground,
            @Nullable ProfileAvatarView avatarView) {
        this.scrollRoot = scrollRoot;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.sectionContainer = sectionContainer;
        this.nameInputLayout = nameInputLayout;
        this.optionalLayout = optionalLayout;
        this.nameInput = nameInput;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.topBar = topBar;
        this.gradientBackground = gradientBackground;
        this.avatarView = avatarView;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.ScrollView getRoot() {
        return scrollRoot;
    }

    @androidx.annotation.NonNull
    public static ProfileEditBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the required view currently looked up, named in the error if it is missing
        int id;
        missingId: {
            // Each required id is written to id before its lookup; when a lookup returns null,
            // control drops out of the labeled block with id naming exactly that view.
            id = StringResIds.editContent;
            androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                // Order matters for reporting: if both titleText and secondaryButton are missing,
                // the exception names editTitle, because it is checked first.
                id = StringResIds.editTitle;
                android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = StringResIds.editSecondaryButton;
                    SecondaryDarkButtonComposeView secondaryButton = ViewBindings.findChildViewById(rootView, id);
                    if (secondaryButton != null) {
                        id = StringResIds.editPrimaryButton;
                        PrimaryButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, id);
                        if (primaryButton != null) {
                            id = StringResIds.editSections;
                            LegacyProfilesEditSectionContainer sectionContainer = ViewBindings.findChildViewById(rootView, id);
                            if (sectionContainer != null) {
                                id = StringResIds.nameInputLayout;
                                com.google.android.material.textfield.TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
                                if (nameInputLayout != null) {
                                    // Example: with nameInputLayout found, suppose this returns
                                    // null; id stays StringResIds.nameInputLayout, and the next
                                    // line sets it to StringResIds.nameInput. A missing nameInput
                                    // is then reported under its own name, and the absent optional
                                    // layout is never reported.
                                    androidx.constraintlayout.widget.ConstraintLayout optionalLayout = ViewBindings.findChildViewById(rootView, StringResIds.editOptionalLayout);
                                    id = StringResIds.nameInput;
                                    com.google.android.material.textfield.TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
                                    if (nameInput != null) {
                                        id = StringResIds.startGuideline;
                                        androidx.constraintlayout.widget.Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
                                        if (startGuideline != null) {
                                            id = StringResIds.endGuideline;
                                            androidx.constraintlayout.widget.Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
                                            if (endGuideline != null) {
                                                id = StringResIds.editLabel;
                                                android.widget.TextView labelText = ViewBindings.findChildViewById(rootView, id);
                                                if (labelText != null) {
                                                    id = StringResIds.editSubtitle;
                                                    android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                    if (subtitleText != null) {
                                                        id = StringResIds.editHint;
                                                        android.widget.TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                        if (hintText != null) {
                                                            id = StringResIds.topBar;
                                                            com.dortano.ui.core.components.topbar.NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
                                                            if (topBar != null) {
                                                                id = StringResIds.gradientBackground;
                                                                GradientView gradientBackground = ViewBindings.findChildViewById(rootView, id);
                                                                // Reaching here means all fourteen required views
                                                                // were found; only then is the optional avatar
                                                                // fetched, so its absence can never cause the
                                                                // exception.
                                                                if (gradientBackground != null) {
                                                                    ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, StringResIds.avatar);
                                                                    // The ScrollView cast comes last, so a root of
                                                                    // another type throws ClassCastException only after
                                                                    // every required child was found; a missing child is
                                                                    // reported first.
                                                                    return new ProfileEditBinding((android.widget.ScrollView) rootView, contentLayout, titleText, secondaryButton, primaryButton, sectionContainer, nameInputLayout, optionalLayout, nameInput, startGuideline, endGuideline, labelText, subtitleText, hintText, topBar, gradientBackground, avatarView);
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
        // Only reached by falling out of the labeled block; id then holds the first required id
        // whose lookup returned null, never an optional one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
