/*
 * Binds the title text of the large VOD cell after checking that it exists, with the parent that
 * inflate fills serving as the root. With only one view to find, bind needs no labelled block: a
 * single null check leads straight to the error.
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
 * Holds the views of the large VOD cell (card_layout), inflated into the cell itself, which is the
 * root. In no file: written from LargeVodCell, which reads its root and its title.
 */
@Instrumented
public final class LargeVodCellBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView titleText;

    private LargeVodCellBinding(@NonNull View rootView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LargeVodCellBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // bind searches parent itself, so a null parent is refused here rather than producing an
        // unattached layout.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.card_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static LargeVodCellBinding bind(@NonNull View rootView) {
        int id = R.id.tile_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            // The message carries the full resource name of R.id.tile_title, the only view this
            // binding requires, so the failure points straight at the layout.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LargeVodCellBinding(rootView, titleText);
    }
}
