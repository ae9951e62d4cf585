/*
 * Binds the profiles screen layout. bind looks up seven required views under a ConstraintLayout
 * root (a ProfilesCarousel, two Guidelines, a title TextView, a ScrollView, a NavigationTopBar and
 * a GradientView) and holds them for typed access. Only bind is offered, so the caller must supply
 * an already inflated tree. Lookups run in order, and the first absent view is named in a thrown
 * NullPointerException.
 */
package ui.binding2;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galratec.feature.profiles.ui.legacy.carousel.ProfilesCarousel;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;

import profiles.ViewIds;

/**
 * All fields are final and non-null once bind returns.
 */
@Instrumented
public final class ProfilesScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProfilesCarousel carousel;

    /**
     * Both guidelines are required here: each lookup is null-checked and reported on failure.
     */
    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    /**
     * Found by ViewIds.secondaryText, the same id TwoLabelBinding uses for its second label and
     * DropdownFormBinding for its helper view.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final NavigationTopBar topBar;

    @NonNull
    public final GradientView gradientView;

    private ProfilesScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ProfilesCarousel carousel,
            @NonNull Guideline topGuideline,
            @NonNull Guideline bottomGuideline,
            @NonNull TextView titleView,
            @NonNull ScrollView scrollView,
            @NonNull NavigationTopBar topBar,
            @NonNull GradientView gradientView
    ) {
        this.rootView = rootView;
        this.carousel = carousel;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.titleView = titleView;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.gradientView = gradientView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ProfilesScreenBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            // This is the first required lookup; if the carousel is missing, id is
            // ViewIds.profilesCarousel and the error names it.
            id = ViewIds.profilesCarousel;
            ProfilesCarousel carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel != null) {
                id = ViewIds.screenTopGuideline;
                Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
                if (topGuideline != null) {
                    id = ViewIds.screenBottomGuideline;
                    Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
                    if (bottomGuideline != null) {
                        id = ViewIds.secondaryText;
                        TextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            id = ViewIds.screenScrollView;
                            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                            if (scrollView != null) {
                                id = ViewIds.screenTopBar;
                                NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
                                if (topBar != null) {
                                    id = ViewIds.screenGradient;
                                    GradientView gradientView = ViewBindings.findChildViewById(rootView, id);
                                    if (gradientView != null) {
                                        // The cast assumes a ConstraintLayout root and is reached
                                        // only after all seven views are found.
                                        return new ProfilesScreenBinding((ConstraintLayout) rootView, carousel, topGuideline, bottomGuideline, titleView, scrollView, topBar, gradientView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Example: the carousel and both guidelines are found but the text view is absent, so id
        // stays at ViewIds.secondaryText and that resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
