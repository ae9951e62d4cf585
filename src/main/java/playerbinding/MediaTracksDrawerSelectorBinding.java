/*
 * Wraps a layout whose single top-level view is a MediaTracksDrawerSelectorComposeView and exposes
 * it both as the root and as drawerSelector. inflate builds the layout detached, optionally adds
 * it to the parent, and then bind casts the root, so no child lookup ever happens.
 */
package playerbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.PlayerLayouts;
import com.dortano.ui.playbackcomponents.playercontrols.MediaTracksDrawerSelectorComposeView;

@Instrumented
public final class MediaTracksDrawerSelectorBinding implements ViewBinding {
    @NonNull
    private final MediaTracksDrawerSelectorComposeView rootView;

    @NonNull
    public final MediaTracksDrawerSelectorComposeView drawerSelector;

    private MediaTracksDrawerSelectorBinding(@NonNull MediaTracksDrawerSelectorComposeView rootView, @NonNull MediaTracksDrawerSelectorComposeView drawerSelector) {
        this.rootView = rootView;
        this.drawerSelector = drawerSelector;
    }

    @NonNull
    @Override
    public MediaTracksDrawerSelectorComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaTracksDrawerSelectorBinding bind(@NonNull View rootView) {
        // Explicit null check that names the argument, because @NonNull alone does not stop a null
        // at runtime.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is itself the selector, so rootView and drawerSelector refer to one object; a
        // root of any other class fails this cast with ClassCastException.
        MediaTracksDrawerSelectorComposeView drawerSelector = (MediaTracksDrawerSelectorComposeView) rootView;

        return new MediaTracksDrawerSelectorBinding((MediaTracksDrawerSelectorComposeView) rootView, drawerSelector);
    }

    @NonNull
    public static MediaTracksDrawerSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent, when it is non-null, to build
        // layout params, but leaves the view detached so the next step can decide.
        View root = inflater.inflate(PlayerLayouts.mediaTracksDrawerSelector, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, since addView is called
            // on it directly.
            parent.addView(root);
        }
        return MediaTracksDrawerSelectorBinding.bind(root);
    }
}
