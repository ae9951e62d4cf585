/*
 * Binds the profile avatar layout. bind finds four required views under a FrameLayout root: a
 * ScaledClickContainer, an ImageView, a ProfileAvatarView and a plain overlay View. inflate builds
 * the tree from R.layout.profile_avatar before binding it. Ids come from resources.R rather than
 * ViewIds, and the first missing view stops binding with a NullPointerException naming it.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.ScaledClickContainer;

import resources.R;

@Instrumented
public final class ProfileAvatarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ScaledClickContainer clickContainer;

    /**
     * Holds the view found by R.id.avatarImage; the constructor maps its avatarImage parameter to
     * this field.
     */
    @NonNull
    public final ImageView imgFranchise;

    /**
     * Holds the view found by R.id.avatarView, assigned from the avatarView constructor parameter.
     */
    @NonNull
    public final ProfileAvatarView viewProfileAvatar;

    /**
     * Typed as a plain View, so any view class with id R.id.avatarOverlay satisfies the lookup.
     */
    @NonNull
    public final View overlayView;

    private ProfileAvatarBinding(
            @NonNull FrameLayout rootView,
            @NonNull ScaledClickContainer clickContainer,
            @NonNull ImageView avatarImage,
            @NonNull ProfileAvatarView avatarView,
            @NonNull View overlayView
    ) {
        this.rootView = rootView;
        this.clickContainer = clickContainer;
        this.imgFranchise = avatarImage;
        this.viewProfileAvatar = avatarView;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ProfileAvatarBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            id = R.id.avatarClickContainer;
            ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
            if (clickContainer != null) {
                id = R.id.avatarImage;
                ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                if (avatarImage != null) {
                    id = R.id.avatarView;
                    ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
                    if (avatarView != null) {
                        id = R.id.avatarOverlay;
                        View overlayView = ViewBindings.findChildViewById(rootView, id);
                        if (overlayView != null) {
                            // The cast requires a FrameLayout root; any other root type throws a
                            // ClassCastException.
                            return new ProfileAvatarBinding((FrameLayout) rootView, clickContainer, avatarImage, avatarView, overlayView);
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Example: clickContainer and avatarImage are found but avatarView is absent, so id stays
        // at R.id.avatarView and the message reports its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static ProfileAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflated without attaching, so parent only supplies layout parameters; attachToParent
        // decides below, and a true value needs a non-null parent.
        View root = inflater.inflate(R.layout.profile_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
