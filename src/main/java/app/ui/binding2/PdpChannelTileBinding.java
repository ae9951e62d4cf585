/*
 * Binds the title, the channel logo and the logo image of the PDP channel tile after checking that
 * all three exist. inflate adds cell_vod_medium's content into the given parent and binds that
 * parent, so the tile itself is the root. bind checks the ids in field order and throws, naming
 * the first missing one, before any binding object exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.logo.LogoImageView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.widget.manhattanChannelLogo.ManhattanChannelLogoImageView;

import java.util.Objects;

import resources.R;

/**
 * Holds the views of the PDP channel tile (a VOD cell's content, cell_vod_medium), inflated into
 * the tile itself, which is the root. In no file: written from PdpChannelTile, which reads its
 * root, its title, its channel logo (sized) and its channel badge (hidden).
 */
@Instrumented
public final class PdpChannelTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tileTitle;

    @NonNull
    public final ManhattanChannelLogoImageView tileChannel;

    @NonNull
    public final LogoImageView logoView;

    private PdpChannelTileBinding(@NonNull View rootView, @NonNull TextView tileTitle, @NonNull ManhattanChannelLogoImageView tileChannel, @NonNull LogoImageView logoView) {
        this.rootView = rootView;
        this.tileTitle = tileTitle;
        this.tileChannel = tileChannel;
        this.logoView = logoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpChannelTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Without a parent the two-argument inflate would not attach the content, and bind(parent)
        // would have no tree to search, so null is refused here.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.cell_vod_medium, parent);
        return bind(parent);
    }

    @NonNull
    public static PdpChannelTileBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup so that, after a break, it names the missing view; if
        // manhattan_channel_logo is absent, the error names it and channel_logo_view is never
        // checked.
        missingId: {
            id = R.id.tile_title;
            TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
            if (tileTitle == null) {
                break missingId;
            }
            id = R.id.manhattan_channel_logo;
            ManhattanChannelLogoImageView tileChannel = ViewBindings.findChildViewById(rootView, id);
            if (tileChannel == null) {
                break missingId;
            }
            id = R.id.channel_logo_view;
            LogoImageView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }
            // All three lookups succeeded, so every @NonNull field is filled with a real view.
            return new PdpChannelTileBinding(rootView, tileTitle, tileChannel, logoView);
        }
        // Turns the numeric id left by the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
