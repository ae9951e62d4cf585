/*
 * Binds a layout with a single title text view, using the promo tile layout and the promo title
 * ID. inflate attaches that layout to the parent and binds the parent; bind needs only one lookup,
 * so it throws right away when the title is absent instead of using a labeled block.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.R;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class TitleRowBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView titleView;

    private TitleRowBinding(@NonNull View rootView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Attaching to parent means the binding's root is the parent itself, which can hold other
        // children besides this layout.
        inflater.inflate(R.layout.tile_promo, parent);
        return bind(parent);
    }

    @NonNull
    public static TitleRowBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.promo_title;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        return new TitleRowBinding((View) rootView, titleView);
    }
}
