/*
 * Builds a typed holder for a layout whose root ConstraintLayout is stored twice, as rootLayout
 * and as contentLayout. bind looks up fourteen child views by id. Eight of them must exist, and
 * the first one missing ends in a NullPointerException that names its id. The other six are stored
 * as found and may be null. This class declares no inflate, so bind is its only factory.
 */
package ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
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
public final class ProfileNavigationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    public final SecondaryDarkButtonComposeView secondaryButton;

    @Nullable
    public final Button button;

    /**
     * Same object as rootLayout: bind passes the cast root for both constructor arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @Nullable
    public final ScaledClickContainer clickContainer;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    public final ConstraintLayout footerLayout;

    @Nullable
    public final NestedScrollView scrollView;

    @NonNull
    public final NavigationTopBar topBar;

    @NonNull
    public final GradientView gradientView;

    @NonNull
    public final ProfileAvatarView avatarView;

    @Nullable
    public final View divider;

    private ProfileNavigationBinding(
            @NonNull ConstraintLayout rootLayout,
            @Nullable SecondaryDarkButtonComposeView secondaryButton,
            @Nullable Button button,
            @NonNull ConstraintLayout contentLayout,
            @Nullable ScaledClickContainer clickContainer,
            @NonNull Guideline topGuideline,
            @NonNull Guideline bottomGuideline,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull RecyclerView recyclerView,
            @Nullable ConstraintLayout footerLayout,
            @Nullable NestedScrollView scrollView,
            @NonNull NavigationTopBar topBar,
            @NonNull GradientView gradientView,
            @NonNull ProfileAvatarView avatarView,
            @Nullable View divider
    ) {
        this.rootLayout = rootLayout;
        this.secondaryButton = secondaryButton;
        this.button = button;
        this.contentLayout = contentLayout;
        this.clickContainer = clickContainer;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.gradientView = gradientView;
        this.avatarView = avatarView;
        this.divider = divider;
    }

    @NonNull
    public static ProfileNavigationBinding bind(@NonNull View rootView) {
        // The optional lookups come first and are not null-tested. id still moves on to each of
        // them, but a later required lookup overwrites it before any check, so a missing optional
        // view never appears in the error message.
        int id = StringResIds.g;
        SecondaryDarkButtonComposeView secondaryButton = ViewBindings.findChildViewById(rootView, id);
        id = StringResIds.h;
        Button button = ViewBindings.findChildViewById(rootView, id);
        // the root view itself serves as the content layout
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        // The root is cast just above, before any required check, so a root of another type throws
        // ClassCastException even when every child view is present.
        id = StringResIds.K;
        ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
        id = StringResIds.o0;
        Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
        // From here on, each required view opens one more nested if. A miss skips every level
        // below and jumps to the throw, with id still set to that view's id.
        if (topGuideline != null) {
            id = StringResIds.t0;
            Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline != null) {
                id = StringResIds.d1;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = StringResIds.e1;
                    TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = StringResIds.s1;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            // footerLayout and scrollView are optional, so their lookups sit
                            // between required checks without opening a level; the H1 lookup
                            // resets id before the next check.
                            id = StringResIds.A1;
                            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                            id = StringResIds.B1;
                            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                            id = StringResIds.H1;
                            NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
                            if (topBar != null) {
                                id = StringResIds.J1;
                                GradientView gradientView = ViewBindings.findChildViewById(rootView, id);
                                if (gradientView != null) {
                                    id = StringResIds.M1;
                                    ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
                                    if (avatarView != null) {
                                        // divider is the last lookup and is optional, so once
                                        // avatarView is found bind always returns, and N1 never
                                        // appears in an error message.
                                        id = StringResIds.N1;
                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                        return new ProfileNavigationBinding(
                                                contentLayout,
                                                secondaryButton,
                                                button,
                                                contentLayout,
                                                clickContainer,
                                                topGuideline,
                                                bottomGuideline,
                                                titleText,
                                                subtitleText,
                                                recyclerView,
                                                footerLayout,
                                                scrollView,
                                                topBar,
                                                gradientView,
                                                avatarView,
                                                divider
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if both guidelines and titleText are present but nothing carries
        // StringResIds.e1, control leaves at the subtitleText check and the message names e1's
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that the contentLayout field holds.
        return rootLayout;
    }
}
