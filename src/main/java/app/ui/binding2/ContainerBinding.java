/*
 * Binds a container layout made of two sections. The child found under the topSection ID is bound
 * as a DownloadTileBinding, and the one under bottomSection as a BadgeRowBinding. Each nested bind
 * does its own lookups and throws on its own missing views, so an error may name an ID inside a
 * section rather than a section ID. inflate attaches the layout to the given parent and binds from
 * that parent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.resources2.LayoutRes;
import app.resources2.RawRes;

@Instrumented
public final class ContainerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final DownloadTileBinding topSection;

    @NonNull
    public final BadgeRowBinding bottomSection;

    private ContainerBinding(@NonNull View rootView, @NonNull DownloadTileBinding topSection,
            @NonNull BadgeRowBinding bottomSection) {
        this.rootView = rootView;
        this.topSection = topSection;
        this.bottomSection = bottomSection;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing ID is reported after the block.
        int id;
        missingId: {
            id = LayoutRes.topSection;
            View topSectionView = ViewBindings.findChildViewById(rootView, id);
            if (topSectionView == null) {
                break missingId;
            }
            // Bound before the bottom section is looked up, so a broken top section is reported
            // first.
            DownloadTileBinding topSection = DownloadTileBinding.bind(topSectionView);

            id = LayoutRes.bottomSection;
            View bottomSectionView = ViewBindings.findChildViewById(rootView, id);
            if (bottomSectionView == null) {
                break missingId;
            }
            BadgeRowBinding bottomSection = BadgeRowBinding.bind(bottomSectionView);

            return new ContainerBinding(rootView, topSection, bottomSection);
        }
        // Only the two section IDs reach this point; failures inside a section throw from that
        // section's bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * As in CardLayoutBinding, the parent becomes the root and the search starts from it.
     */
    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(RawRes.containerLayout, parent);
        return bind(parent);
    }
}
