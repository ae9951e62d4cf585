/*
 * Binds an existing ConstraintLayout that holds a divider, two Guidelines, a LoadingWorm, a
 * background ImageView and a label TextView. No inflate method is declared, so callers supply a
 * view already built from the matching layout. bind checks the six children in declaration order
 * and stops at the first missing one, reporting it by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.loading.LoadingWorm;

import legacydialog.R;

@Instrumented
public final class LoadingWormOverlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as a plain View, so bind does no cast for it and accepts any view class that has this
     * ID.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final LoadingWorm loadingWorm;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final TextView label;

    private LoadingWormOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull Guideline topGuideline, @NonNull Guideline bottomGuideline,
            @NonNull LoadingWorm loadingWorm, @NonNull ImageView backgroundImage, @NonNull TextView label) {
        this.rootView = rootView;
        this.divider = divider;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.loadingWorm = loadingWorm;
        this.backgroundImage = backgroundImage;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoadingWormOverlayBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so after a break it holds the first ID that
        // failed. For example, with the divider and both guidelines present but no worm, the
        // message names overlayLoadingWorm.
        int id;
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.topGuideline;
            Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.bottomGuideline;
            Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            // The worm is found under overlayLoadingWorm, not under the loadingWorm ID used by
            // LoadingWormLayoutBinding.
            id = R.id.overlayLoadingWorm;
            LoadingWorm loadingWorm = (LoadingWorm) ViewBindings.findChildViewById(rootView, id);
            if (loadingWorm == null) {
                break missingId;
            }

            id = R.id.backgroundImage;
            ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout happens last; a root of another type throws
            // ClassCastException even when all six children were found.
            return new LoadingWormOverlayBinding((ConstraintLayout) rootView, divider, topGuideline,
                    bottomGuideline, loadingWorm, backgroundImage, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
