/*
 * Binds a ConstraintLayout that pairs a FloatingActionButton with a clickable profile area holding
 * a title, a subtitle, an avatar and a divider view, all of them required. inflate builds the
 * layout from the resource referenced as ColorResIds.profileFab and passes it to bind. bind
 * resolves each child in a fixed order and throws NullPointerException naming the first one
 * missing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config2.ColorResIds;
import app.config2.StringResIds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.ScaledClickContainer;

@Instrumented
public final class ProfileFabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final ScaledClickContainer clickContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ProfileAvatarView avatarView;

    /**
     * Filled from the overlay ID rather than a divider ID. It is typed as a plain View, so any
     * view class under that ID is accepted.
     */
    @NonNull
    public final View divider;

    private ProfileFabBinding(@NonNull ConstraintLayout root, @NonNull FloatingActionButton addButton, @NonNull ScaledClickContainer clickContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ProfileAvatarView avatarView, @NonNull View divider) {
        this.root = root;
        this.addButton = addButton;
        this.clickContainer = clickContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.avatarView = avatarView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookup order is addButton, profileClickContainer, profileTitleText, profileSubtitleText,
     * avatarView, overlay. id is set before each lookup, so the error names the first missing
     * view; a layout lacking only the avatar reports the avatarView resource name.
     */
    @NonNull
    public static ProfileFabBinding bind(@NonNull View areaView) {
        int id = StringResIds.addButton;
        FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(areaView, id);
        if (addButton != null) {
            id = StringResIds.profileClickContainer;
            ScaledClickContainer clickContainer = (ScaledClickContainer) ViewBindings.findChildViewById(areaView, id);
            if (clickContainer != null) {
                id = StringResIds.profileTitleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(areaView, id);
                if (titleText != null) {
                    id = StringResIds.profileSubtitleText;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(areaView, id);
                    if (subtitleText != null) {
                        id = StringResIds.avatarView;
                        ProfileAvatarView avatarView = (ProfileAvatarView) ViewBindings.findChildViewById(areaView, id);
                        if (avatarView != null) {
                            id = StringResIds.overlay;
                            View divider = ViewBindings.findChildViewById(areaView, id);
                            if (divider != null) {
                                // Casting areaView to ConstraintLayout throws ClassCastException
                                // when the root is another type; this happens only after all
                                // children were found.
                                return new ProfileFabBinding((ConstraintLayout) areaView, addButton, clickContainer, titleText, subtitleText, avatarView, divider);
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException(String.format("Missing required view with ID: %s", areaView.getResources().getResourceName(id)));
    }

    /**
     * The layout is inflated with attachToRoot false, so root only supplies layout parameters, and
     * the view is added by hand when requested. That needs a non-null root, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static ProfileFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(ColorResIds.profileFab, root, false);
        if (attachToRoot) {
            root.addView(view);
        }

        return ProfileFabBinding.bind(view);
    }

}
