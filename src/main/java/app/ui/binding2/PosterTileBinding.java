/*
 * Binds a poster tile to typed fields for its title text and its poster image view. inflate
 * attaches the poster tile layout to the given parent and then binds that parent, so the parent
 * becomes the root and is the view searched for children. bind looks up the title first and the
 * image second, and throws a NullPointerException naming the first ID it cannot find.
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

import app.resources2.LayoutRes;
import app.resources2.RawRes;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.widget.NowTvImageView;

@Instrumented
public final class PosterTileBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final NowTvImageView posterView;

    @NonNull
    public final TextView titleView;

    private PosterTileBinding(@NonNull View rootView, @NonNull NowTvImageView posterView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.posterView = posterView;
        this.titleView = titleView;
    }

    @NonNull
    public static PosterTileBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Passing parent as root attaches the inflated views to it, which is why bind receives
        // parent rather than the inflated result.
        inflater.inflate(RawRes.posterTile, parent);
        return bind(parent);
    }

    @NonNull
    public static PosterTileBinding bind(@NonNull View rootView) {
        // Records the ID under lookup so the failure message can report its resource name.
        int id;
        missingId: {
            id = LayoutRes.posterTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = LayoutRes.posterImage;
            NowTvImageView posterView = (NowTvImageView) ViewBindings.findChildViewById(rootView, id);
            if (posterView == null) {
                break missingId;
            }

            return new PosterTileBinding((View) rootView, posterView, titleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
