/*
 * Binds a ConstraintLayout screen with three guidelines, a title and subtitle, a top bar, a
 * gradient background, an avatar, and an included sub-layout bound as its own
 * ProfileActionsBinding2. bind finds the include first and binds it through that class. It then
 * resolves the remaining required views in a fixed nested order and throws NullPointerException
 * naming the first one absent. Only squareView is optional; it stays null when the overlay ID has
 * no view.
 */
package ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config2.StringResIds;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.galratec.feature.profiles.ui.legacy.SquareView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;

@Instrumented
public final class ProfileHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Holds the nested binding built from the included view; that binding's own fields give access
     * to the include's children.
     */
    @NonNull
    public final ProfileActionsBinding2 headerInclude;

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

    @NonNull
    public final NavigationTopBar topBar;

    @NonNull
    public final GradientView gradientBackground;

    @NonNull
    public final ProfileAvatarView avatarView;

    /**
     * Null when the bound layout has no view with the overlay ID.
     */
    @Nullable
    public final SquareView squareView;

    private ProfileHeaderBinding(@NonNull ConstraintLayout root, @NonNull ProfileActionsBinding2 headerInclude, @NonNull Guideline startGuideline, @NonNull Guideline centerGuideline, @NonNull Guideline endGuideline, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull NavigationTopBar topBar, @NonNull GradientView gradientBackground, @NonNull ProfileAvatarView avatarView, @Nullable SquareView squareView) {
        this.root = root;
        this.headerInclude = headerInclude;
        this.startGuideline = startGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topBar = topBar;
        this.gradientBackground = gradientBackground;
        this.avatarView = avatarView;
        this.squareView = squareView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The include is checked by ID like any other required view, then handed to
     * ProfileActionsBinding2.bind. Any exception that call throws is not caught here, so it leaves
     * this method before the later lookups run.
     */
    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View areaView) {
        int id = StringResIds.headerInclude;
        View headerIncludeView = ViewBindings.findChildViewById(areaView, id);
        if (headerIncludeView != null) {
            ProfileActionsBinding2 headerInclude = ProfileActionsBinding2.bind(headerIncludeView);
            // From here id tracks the current required lookup in this order: startGuideline,
            // centerGuideline, endGuideline, titleText, subtitleText, topBar, gradientBackground,
            // avatarView. If only centerGuideline is missing, the message names centerGuideline.
            id = StringResIds.startGuideline;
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
                                id = StringResIds.topBar;
                                NavigationTopBar topBar = (NavigationTopBar) ViewBindings.findChildViewById(areaView, id);
                                if (topBar != null) {
                                    id = StringResIds.gradientBackground;
                                    GradientView gradientBackground = (GradientView) ViewBindings.findChildViewById(areaView, id);
                                    if (gradientBackground != null) {
                                        id = StringResIds.avatarView;
                                        ProfileAvatarView avatarView = (ProfileAvatarView) ViewBindings.findChildViewById(areaView, id);
                                        if (avatarView != null) {
                                            // Optional and looked up by the overlay ID. A missing
                                            // view yields null, while a view of another type under
                                            // that ID throws ClassCastException at this cast.
                                            SquareView squareView = (SquareView) ViewBindings.findChildViewById(areaView, StringResIds.overlay);
                                            return new ProfileHeaderBinding((ConstraintLayout) areaView, headerInclude, startGuideline, centerGuideline, endGuideline, titleText, subtitleText, topBar, gradientBackground, avatarView, squareView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // id here is the last required ID assigned, which is the first one that failed; its full
        // resource name goes into the message.
        throw new NullPointerException(String.format("Missing required view with ID: %s", areaView.getResources().getResourceName(id)));
    }

}
