/*
 * Binds the title, genre and two time lines of the PDP genre tile after checking that all four
 * exist. inflate adds cell_sle_medium's content into the given parent and binds that parent, so
 * the tile itself is the root. The same layout also backs the time-info tile's binding, which
 * requires only the two time lines, so removing either of those ids would break both.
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
 * Holds the views of the PDP genre tile (an SLE cell's content, cell_sle_medium), inflated into the
 * tile itself, which is the root. In no file: written from PdpGenreTile, which reads its root, its
 * title, genre and the two time lines.
 */
@Instrumented
public final class PdpGenreTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tileTitle;

    @NonNull
    public final TextView tileGenre;

    @NonNull
    public final TextView tileTimeInfo;

    @NonNull
    public final TextView tilePreTimeInfo;

    private PdpGenreTileBinding(@NonNull View rootView, @NonNull TextView tileTitle,
            @NonNull TextView tileGenre, @NonNull TextView tileTimeInfo,
            @NonNull TextView tilePreTimeInfo) {
        this.rootView = rootView;
        this.tileTitle = tileTitle;
        this.tileGenre = tileGenre;
        this.tileTimeInfo = tileTimeInfo;
        this.tilePreTimeInfo = tilePreTimeInfo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpGenreTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent would leave the content unattached and give bind nothing to search, so it
        // fails here first.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.cell_sle_medium, parent);
        return bind(parent);
    }

    @NonNull
    public static PdpGenreTileBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run title, genre, time, then pre-time; each sets id first, so a break leaves id
        // at the first missing view. If sle_genre is missing, the error names it even when the
        // time lines are missing too.
        missingId: {
            id = R.id.tile_title;
            TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
            if (tileTitle == null) {
                break missingId;
            }
            id = R.id.sle_genre;
            TextView tileGenre = ViewBindings.findChildViewById(rootView, id);
            if (tileGenre == null) {
                break missingId;
            }
            id = R.id.time_info;
            TextView tileTimeInfo = ViewBindings.findChildViewById(rootView, id);
            if (tileTimeInfo == null) {
                break missingId;
            }
            id = R.id.pre_time_info;
            TextView tilePreTimeInfo = ViewBindings.findChildViewById(rootView, id);
            if (tilePreTimeInfo == null) {
                break missingId;
            }
            // Reached only when all four views were found.
            return new PdpGenreTileBinding(rootView, tileTitle, tileGenre, tileTimeInfo,
                    tilePreTimeInfo);
        }
        // Converts the id left by the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
