/*
 * Binds a PlayerView that is inflated directly into a parent the caller supplies. The parent, not
 * a new layout root, becomes the binding's root. bind searches that root for the PlayerView and
 * throws NullPointerException naming the ID if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.main.view.PlayerView;

import legacydialog.R;

@Instrumented
public final class PlayerViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final PlayerView playerView;

    private PlayerViewBinding(@NonNull View rootView, @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent and returns parent, so the
        // inflated views are already children of parent when bind runs.
        inflater.inflate(R.layout.player_view, parent);
        return bind(parent);
    }

    @NonNull
    public static PlayerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.playerView;
            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // rootView is kept as the plain View passed in, with no cast, so getRoot() returns the
            // parent that was given to inflate.
            return new PlayerViewBinding(rootView, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
