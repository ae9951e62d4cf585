/*
 * Binds the profiles carousel screen, rooted in a ConstraintLayout, to eight views that must all
 * be present: a header button, the carousel, two guidelines, a text view, a scroll view, the top
 * bar and a gradient background. bind checks them in that order, recording each id before its
 * lookup, and throws naming the first absent one. Only when all eight are found is the root cast
 * and the binding built. Several ids are shared with ProfileManageBinding, but views that are
 * optional there, such as scrollContent and headerButton, are required here.
 */
package ui.binding2;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galratec.feature.profiles.ui.legacy.carousel.ProfilesCarousel;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import app.config2.StringResIds;

@Instrumented
public final class ProfilesCarouselBinding implements ViewBinding {
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    /**
     * Looked up with StringResIds.headerText; the field name differs from the id.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final ProfilesCarousel profilesCarousel;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final SecondaryDarkButtonComposeView headerButton;
    /**
     * Found by StringResIds.scrollContent beneath the root; it is a child, not the root itself.
     */
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final ScrollView scrollView;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final NavigationTopBar topBar;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final GradientView gradientBackground;
    /**
     * Returned by getRoot and obtained by casting the view passed to bind, so the layout root must
     * be a ConstraintLayout.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Parameter order follows bind's argument order, not field order. The two Guideline parameters
     * are interchangeable by type, so swapping them would compile but exchange startGuideline and
     * endGuideline.
     */
    private ProfilesCarouselBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            @androidx.annotation.NonNull SecondaryDarkButtonComposeView headerButton,
            @androidx.annotation.NonNull ProfilesCarousel profilesCarousel,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline startGuideline,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline endGuideline,
            @androidx.annotation.NonNull android.widget.TextView titleText,
            @androidx.annotation.NonNull android.widget.ScrollView scrollView,
            @androidx.annotation.NonNull NavigationTopBar topBar,
            @androidx.annotation.NonNull GradientView gradientBackground) {
        this.rootLayout = rootLayout;
        this.headerButton = headerButton;
        this.profilesCarousel = profilesCarousel;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.gradientBackground = gradientBackground;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static ProfilesCarouselBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the required view currently looked up, named in the error if it is missing
        int id;
        missingId: {
            // The header button is checked first, so when several views are missing, the exception
            // names headerButton whenever it is among them.
            id = StringResIds.headerButton;
            SecondaryDarkButtonComposeView headerButton = ViewBindings.findChildViewById(rootView, id);
            if (headerButton != null) {
                id = StringResIds.profilesCarousel;
                ProfilesCarousel profilesCarousel = ViewBindings.findChildViewById(rootView, id);
                if (profilesCarousel != null) {
                    id = StringResIds.startGuideline;
                    androidx.constraintlayout.widget.Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
                    if (startGuideline != null) {
                        id = StringResIds.endGuideline;
                        androidx.constraintlayout.widget.Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
                        if (endGuideline != null) {
                            id = StringResIds.headerText;
                            android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                // Required here, whereas ProfileManageBinding looks up the same id
                                // without failing when it is absent.
                                id = StringResIds.scrollContent;
                                android.widget.ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                if (scrollView != null) {
                                    id = StringResIds.topBar;
                                    NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
                                    if (topBar != null) {
                                        id = StringResIds.gradientBackground;
                                        GradientView gradientBackground = ViewBindings.findChildViewById(rootView, id);
                                        if (gradientBackground != null) {
                                            // The ConstraintLayout cast is the last step; a root
                                            // of another type throws ClassCastException only after
                                            // all eight lookups succeed.
                                            return new ProfilesCarouselBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, headerButton, profilesCarousel, startGuideline, endGuideline, titleText, scrollView, topBar, gradientBackground);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with headerButton, profilesCarousel and both guidelines found but no headerText
        // view, id is StringResIds.headerText, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
