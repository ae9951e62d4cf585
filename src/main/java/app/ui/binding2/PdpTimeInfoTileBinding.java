/*
 * Binds the two time lines of the PDP time-info tile after checking that both exist. inflate fills
 * the given parent with cell_sle_medium's content and binds that parent, so the tile itself is the
 * root. The layout's other views, such as the title, are not bound here, so this binding stays
 * valid as long as time_info and pre_time_info remain.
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
 * Holds the views of the PDP time-info tile (a tile's image, channel logo, title and time lines:
 * cell_sle_medium), inflated into the tile itself, which is the root. In no file: written from
 * PdpTimeInfoTile, which reads its root and its two time lines.
 */
@Instrumented
public final class PdpTimeInfoTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tileTimeInfo;

    @NonNull
    public final TextView tilePreTimeInfo;

    private PdpTimeInfoTileBinding(@NonNull View rootView, @NonNull TextView tileTimeInfo,
            @NonNull TextView tilePreTimeInfo) {
        this.rootView = rootView;
        this.tileTimeInfo = tileTimeInfo;
        this.tilePreTimeInfo = tilePreTimeInfo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpTimeInfoTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent would leave the inflated content detached and bind with nothing to search,
        // so it fails at once.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.cell_sle_medium, parent);
        return bind(parent);
    }

    @NonNull
    public static PdpTimeInfoTileBinding bind(@NonNull View rootView) {
        int id;
        // time_info is checked before pre_time_info; id is set before each lookup, so a break
        // leaves id at the missing one and the message names it.
        missingId: {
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
            return new PdpTimeInfoTileBinding(rootView, tileTimeInfo, tilePreTimeInfo);
        }
        // Resolves that id to its resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
