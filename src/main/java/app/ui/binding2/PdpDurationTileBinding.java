/*
 * Binds the title and duration text of the PDP duration tile after checking that both exist.
 * inflate fills the given parent with tile_pdp_duration's content and binds that parent, so the
 * tile is its own root. A missing view stops bind with an exception naming the first id that was
 * not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import resources.R;

/**
 * Holds the views of the PDP duration tile (tile_pdp_duration), inflated into the tile itself,
 * which is the root. In no file: written from PdpDurationTile, which reads its root, its title and
 * its duration.
 */
@Instrumented
public final class PdpDurationTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tileTitle;

    @NonNull
    public final TextView duration;

    private PdpDurationTileBinding(@NonNull View rootView, @NonNull TextView tileTitle, @NonNull TextView duration) {
        this.rootView = rootView;
        this.tileTitle = tileTitle;
        this.duration = duration;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpDurationTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // bind searches parent, so a null parent, which would leave the content unattached, is
        // refused here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.tile_pdp_duration, parent);
        return bind(parent);
    }

    @NonNull
    public static PdpDurationTileBinding bind(@NonNull View rootView) {
        int id;
        // The title is looked up before the duration, and id is set before each lookup, so a break
        // leaves id at the failed one: with tile_title present and tile_duration absent, the error
        // names tile_duration.
        missingId: {
            id = R.id.tile_title;
            TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
            if (tileTitle == null) {
                break missingId;
            }
            id = R.id.tile_duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }
            return new PdpDurationTileBinding(rootView, tileTitle, duration);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
