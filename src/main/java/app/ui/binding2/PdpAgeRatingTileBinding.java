package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import resources.R;

/**
 * Holds the PDP age-rating tile's content (tile_pdp_age_rating), inflated into the tile itself,
 * which is the root. In no file: written from PdpAgeRatingTile, which reads only its root (its
 * views it finds by id).
 */
@Instrumented
public final class PdpAgeRatingTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private PdpAgeRatingTileBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpAgeRatingTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.tile_pdp_age_rating, parent);
        return bind(parent);
    }

    @NonNull
    public static PdpAgeRatingTileBinding bind(@NonNull View rootView) {
        return new PdpAgeRatingTileBinding(rootView);
    }
}
