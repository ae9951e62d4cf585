/*
 * Binds a ConstraintLayout screen in which the guidelines, title and subtitle texts, top bar,
 * gradient background, DigitInputView and ProfileAvatarView are required. The buttons, panel,
 * footer, click container, scroll view and overlay are optional. bind first collects the optional
 * views and casts the root. It then walks the required views in a fixed nested order and throws
 * NullPointerException naming the first one missing. Optional fields are null when the layout
 * lacks their IDs, so callers must null-check them; required fields can be used directly.
 */
package ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config2.StringResIds;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.galratec.feature.profiles.ui.legacy.createedit.views.DigitInputView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.ScaledClickContainer;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

@Instrumented
public final class PinEntryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Optional, like actionButton, panelLayout, clickContainer, footerLayout, scrollView and
     * overlay; each is null when the inflated layout has no view with its ID.
     */
    @Nullable
    public final SecondaryDarkButtonComposeView secondaryButton;

    @Nullable
    public final Button actionButton;

    @Nullable
    public final ConstraintLayout panelLayout;

    /**
     * This is the same object as the private root, so getRoot() and this field return one
     * instance.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @Nullable
    public final ScaledClickContainer clickContainer;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @Nullable
    public final ConstraintLayout footerLayout;

    @Nullable
    public final ScrollView scrollView;

    @NonNull
    public final NavigationTopBar topBar;

    @NonNull
    public final GradientView gradientBackground;

    /**
     * Required: bind throws before construction if the digitInput ID is absent, so this field is
     * never null on a built binding.
     */
    @NonNull
    public final DigitInputView digitInput;

    @NonNull
    public final ProfileAvatarView avatarView;

    @Nullable
    public final View overlay;

    private PinEntryBinding(@NonNull ConstraintLayout root, @Nullable SecondaryDarkButtonComposeView secondaryButton, @Nullable Button actionButton, @Nullable ConstraintLayout panelLayout, @NonNull ConstraintLayout contentLayout, @Nullable ScaledClickContainer clickContainer, @NonNull Guideline startGuideline, @NonNull Guideline endGuideline, @NonNull TextView titleText, @NonNull TextView subtitleText, @Nullable ConstraintLayout footerLayout, @Nullable ScrollView scrollView, @NonNull NavigationTopBar topBar, @NonNull GradientView gradientBackground, @NonNull DigitInputView digitInput, @NonNull ProfileAvatarView avatarView, @Nullable View overlay) {
        this.root = root;
        this.secondaryButton = secondaryButton;
        this.actionButton = actionButton;
        this.panelLayout = panelLayout;
        this.contentLayout = contentLayout;
        this.clickContainer = clickContainer;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.gradientBackground = gradientBackground;
        this.digitInput = digitInput;
        this.avatarView = avatarView;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Optional views are looked up before the required chain, and none of them change id, so their
     * absence never triggers the exception. The root cast also runs before any required check, so
     * a root of another type fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static PinEntryBinding bind(@NonNull View areaView) {
        SecondaryDarkButtonComposeView secondaryButton = (SecondaryDarkButtonComposeView) ViewBindings.findChildViewById(areaView, StringResIds.secondaryButton);
        Button actionButton = (Button) ViewBindings.findChildViewById(areaView, StringResIds.actionButton);
        ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(areaView, StringResIds.panelLayout);
        // The root view doubles as the content layout
        ConstraintLayout contentLayout = (ConstraintLayout) areaView;
        ScaledClickContainer clickContainer = (ScaledClickContainer) ViewBindings.findChildViewById(areaView, StringResIds.clickContainer);

        // id is reassigned before each required lookup, so the error reports the first gap in this
        // order: startGuideline, endGuideline, titleText, subtitleText, topBar,
        // gradientBackground, digitInput, avatarView. For example, with everything present except
        // digitInput, the message names digitInput and avatarView is never searched.
        int id = StringResIds.startGuideline;
        Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(areaView, id);
        if (startGuideline != null) {
            id = StringResIds.endGuideline;
            Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(areaView, id);
            if (endGuideline != null) {
                id = StringResIds.titleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(areaView, id);
                if (titleText != null) {
                    id = StringResIds.subtitleText;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(areaView, id);
                    if (subtitleText != null) {
                        ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(areaView, StringResIds.footerLayout);
                        // The scrollView field is filled from the scrollContainer ID, not from an
                        // ID named after the field.
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(areaView, StringResIds.scrollContainer);
                        id = StringResIds.topBar;
                        NavigationTopBar topBar = (NavigationTopBar) ViewBindings.findChildViewById(areaView, id);
                        if (topBar != null) {
                            id = StringResIds.gradientBackground;
                            GradientView gradientBackground = (GradientView) ViewBindings.findChildViewById(areaView, id);
                            if (gradientBackground != null) {
                                id = StringResIds.digitInput;
                                DigitInputView digitInput = (DigitInputView) ViewBindings.findChildViewById(areaView, id);
                                if (digitInput != null) {
                                    id = StringResIds.avatarView;
                                    ProfileAvatarView avatarView = (ProfileAvatarView) ViewBindings.findChildViewById(areaView, id);
                                    if (avatarView != null) {
                                        View overlay = ViewBindings.findChildViewById(areaView, StringResIds.overlay);
                                        // Arguments are positional and must match the
                                        // constructor's parameter list; contentLayout fills both
                                        // the root slot and the contentLayout slot.
                                        return new PinEntryBinding(contentLayout, secondaryButton, actionButton, panelLayout, contentLayout, clickContainer, startGuideline, endGuideline, titleText, subtitleText, footerLayout, scrollView, topBar, gradientBackground, digitInput, avatarView, overlay);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required lookup returned null; getResourceName turns the last id
        // assigned into its full resource name for the message.
        throw new NullPointerException(String.format("Missing required view with ID: %s", areaView.getResources().getResourceName(id)));
    }

}
