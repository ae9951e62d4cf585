/*
 * Builds a typed holder for a carousel layout variant under a ConstraintLayout root. bind looks up
 * sixteen child views, ten required and six optional, and constructs the binding only when all ten
 * required views exist. The first missing required view ends in a NullPointerException whose
 * message is that id's resource name. Optional views are kept as found and may be null. bind is
 * the only factory here, and getRoot returns the root it was given.
 */
package ui.binding2;

import android.view.View;
import android.widget.ImageView;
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
public final class ProfilesCarouselLogoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Required despite the name: bind returns nothing unless a view exists under StringResIds.e,
     * whereas optionalSecondaryButton may be null.
     */
    @NonNull
    public final SecondaryDarkButtonComposeView secondaryButton;

    @Nullable
    public final SecondaryDarkButtonComposeView optionalSecondaryButton;

    @NonNull
    public final ProfilesCarousel carousel;

    /**
     * headerLayout, footerLayout, clickContainer and both images come from unchecked lookups, so
     * each may be null and must be tested before use.
     */
    @Nullable
    public final ConstraintLayout headerLayout;

    @Nullable
    public final ConstraintLayout footerLayout;

    @Nullable
    public final ScaledClickContainer clickContainer;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @Nullable
    public final ImageView leftImage;

    @Nullable
    public final ImageView rightImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Unlike headerLayout and footerLayout, contentLayout must exist. It is a child found under
     * StringResIds.x1, not the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LogoTopBar topBar;

    @NonNull
    public final GradientView gradientView;

    private ProfilesCarouselLogoBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull SecondaryDarkButtonComposeView secondaryButton,
            @Nullable SecondaryDarkButtonComposeView optionalSecondaryButton,
            @NonNull ProfilesCarousel carousel,
            @Nullable ConstraintLayout headerLayout,
            @Nullable ConstraintLayout footerLayout,
            @Nullable ScaledClickContainer clickContainer,
            @NonNull Guideline topGuideline,
            @NonNull Guideline bottomGuideline,
            @Nullable ImageView leftImage,
            @Nullable ImageView rightImage,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ScrollView scrollView,
            @NonNull LogoTopBar topBar,
            @NonNull GradientView gradientView
    ) {
        this.rootLayout = rootLayout;
        this.secondaryButton = secondaryButton;
        this.optionalSecondaryButton = optionalSecondaryButton;
        this.carousel = carousel;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.clickContainer = clickContainer;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.gradientView = gradientView;
    }

    @NonNull
    public static ProfilesCarouselLogoBinding bind(@NonNull View rootView) {
        // id is set before every lookup so that, when a required check fails, the throw after the
        // nested ifs reports the id that was just searched for.
        int id = StringResIds.e;
        SecondaryDarkButtonComposeView secondaryButton = ViewBindings.findChildViewById(rootView, id);
        if (secondaryButton != null) {
            id = StringResIds.C;
            SecondaryDarkButtonComposeView optionalSecondaryButton = ViewBindings.findChildViewById(rootView, id);
            id = StringResIds.F;
            ProfilesCarousel carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel != null) {
                // In ProfilesCarouselBinding2 the ids J and P are read as Button, but here as
                // ConstraintLayout. Each generic result is cast on assignment, so binding a layout
                // whose view class differs throws ClassCastException at this line.
                id = StringResIds.J;
                ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                id = StringResIds.P;
                ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                id = StringResIds.X;
                ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
                id = StringResIds.o0;
                Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
                if (topGuideline != null) {
                    id = StringResIds.t0;
                    Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
                    if (bottomGuideline != null) {
                        // Both image lookups are optional and sit between required checks; the d1
                        // lookup resets id before the next test, so neither image id reaches the
                        // message.
                        id = StringResIds.u0;
                        ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
                        id = StringResIds.v0;
                        ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
                        id = StringResIds.d1;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = StringResIds.e1;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = StringResIds.x1;
                                // Required here, so a layout without a view under x1 ends in the
                                // throw naming x1.
                                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                if (contentLayout != null) {
                                    id = StringResIds.y1;
                                    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                    if (scrollView != null) {
                                        id = StringResIds.H1;
                                        LogoTopBar topBar = ViewBindings.findChildViewById(rootView, id);
                                        if (topBar != null) {
                                            id = StringResIds.J1;
                                            GradientView gradientView = ViewBindings.findChildViewById(rootView, id);
                                            if (gradientView != null) {
                                                // The root is cast only after all ten required views
                                                // are found; a root that is not a ConstraintLayout
                                                // throws ClassCastException here.
                                                return new ProfilesCarouselLogoBinding(
                                                        (ConstraintLayout) rootView,
                                                        secondaryButton,
                                                        optionalSecondaryButton,
                                                        carousel,
                                                        headerLayout,
                                                        footerLayout,
                                                        clickContainer,
                                                        topGuideline,
                                                        bottomGuideline,
                                                        leftImage,
                                                        rightImage,
                                                        titleText,
                                                        subtitleText,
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
        // For example, if every view up to titleText exists but nothing carries StringResIds.e1,
        // id holds e1 and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
