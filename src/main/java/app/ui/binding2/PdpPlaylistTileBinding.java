/*
 * Binds the title and the playlist category label of the PDP playlist tile after checking that
 * both exist. inflate fills the given parent with tile_pdp_playlist's content and binds that
 * parent, so the tile is its own root. When a view is missing, bind throws with the name of the
 * first id it could not find.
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
 * Holds the views of the PDP playlist tile (tile_pdp_playlist), inflated into the tile itself,
 * which is the root. In no file: written from PdpPlaylistTile, which reads its root, its title and
 * its category label.
 */
@Instrumented
public final class PdpPlaylistTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tileTitle;

    @NonNull
    public final TextView tilePlaylistCategoryLabel;

    private PdpPlaylistTileBinding(@NonNull View rootView, @NonNull TextView tileTitle, @NonNull TextView tilePlaylistCategoryLabel) {
        this.rootView = rootView;
        this.tileTitle = tileTitle;
        this.tilePlaylistCategoryLabel = tilePlaylistCategoryLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpPlaylistTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // bind searches parent itself, so null is refused here before the layout could be inflated
        // without being attached.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.tile_pdp_playlist, parent);
        return bind(parent);
    }

    @NonNull
    public static PdpPlaylistTileBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup and the first null breaks out, so the error names only the
        // first missing view: with tile_title absent, tile_playlist_category_label is never looked
        // up.
        missingId: {
            id = R.id.tile_title;
            TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
            if (tileTitle == null) {
                break missingId;
            }
            id = R.id.tile_playlist_category_label;
            TextView tilePlaylistCategoryLabel = ViewBindings.findChildViewById(rootView, id);
            if (tilePlaylistCategoryLabel == null) {
                break missingId;
            }
            // Both views exist, so both @NonNull fields hold real views.
            return new PdpPlaylistTileBinding(rootView, tileTitle, tilePlaylistCategoryLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
