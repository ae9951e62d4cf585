/*
 * Binds the five child views of the download button to typed fields, checking that each exists so
 * callers can use them without null checks. inflate puts the layout's content into the given
 * parent and passes that same parent to bind, so the parent itself becomes the root. bind looks
 * the views up in a fixed order and stops at the first missing one, throwing with its resource
 * name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.player.ads.CircleProgressBar;

import java.util.Objects;

import resources.R;

/**
 * Holds the views of the tile download button (view_download_button), inflated into the button
 * itself, which is the root. In no file: written from ManhattanDownloadButton, which reads its
 * state icon, progress ring, circle icon, icons wrapper and label.
 */
@Instrumented
public final class DownloadButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final CircleProgressBar progressBar;

    @NonNull
    public final ImageView downloadButtonCircleIcon;

    @NonNull
    public final ConstraintLayout iconsWrapper;

    @NonNull
    public final TextView titleView;

    private DownloadButtonBinding(@NonNull View rootView, @NonNull ImageView badgeView,
            @NonNull CircleProgressBar progressBar, @NonNull ImageView downloadButtonCircleIcon,
            @NonNull ConstraintLayout iconsWrapper, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.progressBar = progressBar;
        this.downloadButtonCircleIcon = downloadButtonCircleIcon;
        this.iconsWrapper = iconsWrapper;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The two-argument inflate attaches the layout to parent, and bind then searches parent,
        // so a null parent could never be bound; it fails here at once with the message "parent".
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_download_button, parent);
        return bind(parent);
    }

    @NonNull
    public static DownloadButtonBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block to the shared error path below; id
        // is set before every lookup, so after a break it holds exactly the id that was not found.
        missingId: {
            id = R.id.badge_view;
            ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }
            id = R.id.download_progress_bar;
            // Example: with badge_view present but download_progress_bar absent, the break leaves
            // id at R.id.download_progress_bar, the error names that id, and the three lookups
            // after it never run.
            CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.download_button_circle_icon;
            ImageView downloadButtonCircleIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadButtonCircleIcon == null) {
                break missingId;
            }
            id = R.id.icons_wrapper;
            ConstraintLayout iconsWrapper = ViewBindings.findChildViewById(rootView, id);
            if (iconsWrapper == null) {
                break missingId;
            }
            id = R.id.download_button_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            return new DownloadButtonBinding(rootView, badgeView, progressBar,
                    downloadButtonCircleIcon, iconsWrapper, titleView);
        }
        // getResourceName gives the full "package:type/entry" name of the missing id, which reads
        // better in the message than the number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
