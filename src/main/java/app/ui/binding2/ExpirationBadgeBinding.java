/*
 * Binds the expiration badge's clock icon and its text to typed fields after checking that both
 * exist. inflate adds the layout's content to the given parent and binds that same parent, so the
 * badge view passed in is the root. A missing view makes bind throw, naming the first id it could
 * not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import resources.R;

/**
 * Holds the views of the expiration badge (view_expiration_badge), inflated into the badge itself,
 * which is the root. In no file: written from CyviZaView, which reads its clock icon and text.
 */
@Instrumented
public final class ExpirationBadgeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icClock;

    @NonNull
    public final TextView titleView;

    private ExpirationBadgeBinding(@NonNull View rootView, @NonNull ImageView icClock,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.icClock = icClock;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpirationBadgeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent would leave the inflated content unattached and give bind nothing to
        // search, so it is rejected up front.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_expiration_badge, parent);
        return bind(parent);
    }

    @NonNull
    public static ExpirationBadgeBinding bind(@NonNull View rootView) {
        int id;
        // The icon is looked up before the text, and id is reassigned before each lookup, so a
        // break leaves it at the id that failed, for example R.id.days_left_text when only the
        // icon exists.
        missingId: {
            id = R.id.ic_clock;
            ImageView icClock = ViewBindings.findChildViewById(rootView, id);
            if (icClock == null) {
                break missingId;
            }
            id = R.id.days_left_text;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // Reached only when both views were found, which keeps the @NonNull fields true.
            return new ExpirationBadgeBinding(rootView, icClock, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
