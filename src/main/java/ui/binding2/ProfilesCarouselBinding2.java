/*
 * Builds a typed holder for a carousel layout under a ConstraintLayout root. bind looks up sixteen
 * child views, ten of which must exist, and constructs the binding only when all ten are found. A
 * missing required view ends in a NullPointerException whose message is the resource name of its
 * id. The six optional views are stored as found and may be null. No inflate is declared, so bind
 * is the only factory and getRoot returns the root given to it.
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
import com.galratec.feature.profiles.ui.legacy.carousel.ProfilesCarousel;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.applogo.ui.LogoTopBar;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.ScaledClickContainer;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

@Instrumented
public final class ProfilesCarouselBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Both buttons have the same type, but only primaryButton is required; secondaryButton comes
     * from an unchecked lookup and may be null.
     */
    @NonNull
    public final SecondaryDarkButtonComposeView primaryButton;

    @Nullable
    public final SecondaryDarkButtonComposeView secondaryButton;

    @NonNull
    public final ProfilesCarousel carousel;

    @NonNull
    public final ScaledClickContainer clickContainer;

    @Nullable
    public final Button leftButton;

    @Nullable
    public final Button rightButton;

    @Nullable
    public final ScaledClickContainer altClickContainer;

    /**
     * Of the three guidelines only topGuideline is optional; bind returns only when
     * middleGuideline and bottomGuideline are found.
     */
    @Nullable
    public final Guideline topGuideline;

    @NonNull
    public final Guideline middleGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    /**
     * May be null, unlike scrollView, which the same bind requires.
     */
    @Nullable
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LogoTopBar topBar;

    @NonNull
    public final GradientView gradientView;

    private ProfilesCarouselBinding2(
            @NonNull ConstraintLayout rootLayout,
            @NonNull SecondaryDarkButtonComposeView primaryButton,
            @Nullable SecondaryDarkButtonComposeView secondaryButton,
            @NonNull ProfilesCarousel carousel,
            @NonNull ScaledClickContainer clickContainer,
            @Nullable Button leftButton,
            @Nullable Button rightButton,
            @Nullable ScaledClickContainer altClickContainer,
            @Nullable Guideline topGuideline,
            @NonNull Guideline middleGuideline,
            @NonNull Guideline bottomGuideline,
            @NonNull View divider,
            @NonNull TextView titleText,
            @Nullable ConstraintLayout contentLayout,
            @NonNull ScrollView scrollView,
            @NonNull LogoTopBar topBar,
            @NonNull GradientView gradientView
    ) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.carousel = carousel;
        this.clickContainer = clickContainer;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.altClickContainer = altClickContainer;
        this.topGuideline = topGuideline;
        this.middleGuideline = middleGuideline;
        this.bottomGuideline = bottomGuideline;
        this.divider = divider;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.gradientView = gradientView;
    }

    @NonNull
    public static ProfilesCarouselBinding2 bind(@NonNull View rootView) {
        // Lookups follow the constructor's parameter order. A required view opens a nested if, an
        // optional one does not, so the nesting depth counts the required views checked so far.
        int id = StringResIds.e;
        SecondaryDarkButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, id);
        if (primaryButton != null) {
            id = StringResIds.C;
            // This lookup is optional and unchecked; id moves on to F before anything can fail, so
            // this id never reaches the message.
            SecondaryDarkButtonComposeView secondaryButton = ViewBindings.findChildViewById(rootView, id);
            id = StringResIds.F;
            ProfilesCarousel carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel != null) {
                id = StringResIds.I;
                ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
                if (clickContainer != null) {
                    // These four lookups are optional, but a ClassCastException can still occur
                    // here. Each generic result is cast on assignment, so a view of a different
                    // class under one of these ids throws instead of giving null.
                    id = StringResIds.J;
                    Button leftButton = ViewBindings.findChildViewById(rootView, id);
                    id = StringResIds.P;
                    Button rightButton = ViewBindings.findChildViewById(rootView, id);
                    id = StringResIds.X;
                    ScaledClickContainer altClickContainer = ViewBindings.findChildViewById(rootView, id);
                    id = StringResIds.m0;
                    Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
                    // The view under StringResIds.o0 is required here as middleGuideline, while
                    // the one under m0 just above may be absent.
                    id = StringResIds.o0;
                    Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
                    if (middleGuideline != null) {
                        id = StringResIds.t0;
                        Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
                        if (bottomGuideline != null) {
                            id = StringResIds.B0;
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                id = StringResIds.e1;
                                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                if (titleText != null) {
                                    id = StringResIds.x1;
                                    // contentLayout is optional, and the next line reassigns id,
                                    // so a missing contentLayout alone never causes the throw.
                                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                    id = StringResIds.y1;
                                    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                    if (scrollView != null) {
                                        id = StringResIds.H1;
                                        LogoTopBar topBar = ViewBindings.findChildViewById(rootView, id);
                                        if (topBar != null) {
                                            id = StringResIds.J1;
                                            GradientView gradientView = ViewBindings.findChildViewById(rootView, id);
                                            if (gradientView != null) {
                                                // The root is cast only after every required view
                                                // has been found, so a root that is not a
                                                // ConstraintLayout fails here with
                                                // ClassCastException.
                                                return new ProfilesCarouselBinding2(
                                                        (ConstraintLayout) rootView,
                                                        primaryButton,
                                                        secondaryButton,
                                                        carousel,
                                                        clickContainer,
                                                        leftButton,
                                                        rightButton,
                                                        altClickContainer,
                                                        topGuideline,
                                                        middleGuideline,
                                                        bottomGuideline,
                                                        divider,
                                                        titleText,
                                                        contentLayout,
                                                        scrollView,
                                                        topBar,
                                                        gradientView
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
        // For example, if primaryButton is found but nothing carries StringResIds.F, the carousel
        // check fails and the message names F's resource, even though the secondaryButton lookup
        // ran between those two checks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
