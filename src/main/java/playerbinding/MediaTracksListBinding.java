/*
 * Binds a list layout made of a barrier, a RecyclerView and a label, looking each up under a root
 * by its PlayerViewIds ID and failing on the first one that is absent. inflate adds the
 * PlayerLayouts.mediaTracksList layout into the given parent and binds that parent, so the parent
 * becomes the root.
 */
package playerbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.PlayerLayouts;
import com.dortano.player.ui.PlayerViewIds;

@Instrumented
public final class MediaTracksListBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView label;

    private MediaTracksListBinding(@NonNull View rootView, @NonNull Barrier barrier, @NonNull RecyclerView recyclerView, @NonNull TextView label) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.recyclerView = recyclerView;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaTracksListBinding bind(@NonNull View rootView) {
        int id;
        // Same labelled-block pattern as the other bindings: id is set before each lookup, so
        // after a break it names the missing view. The order is barrier, recyclerView, then label,
        // and the first absence ends the search.
        missingId: {
            id = PlayerViewIds.mediaTracksBarrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = PlayerViewIds.mediaTracksRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = PlayerViewIds.mediaTracksLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new MediaTracksListBinding(rootView, barrier, recyclerView, label);
        }
        // getResourceName converts the saved id into its resource name for the message; for
        // example, a missing label reports the name of PlayerViewIds.mediaTracksLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaTracksListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked explicitly because the @NonNull annotation is not enforced at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated views to parent, which bind then searches as the root.
        inflater.inflate(PlayerLayouts.mediaTracksList, parent);
        return bind(parent);
    }
}
