/*
 * Binds a ConstraintLayout root with two Guidelines and a LoadingWorm, all three required. bind
 * looks them up in a fixed order (top guideline, bottom guideline, then the worm) and stops at the
 * first one missing. The ID held in id at that point becomes the resource name in the
 * NullPointerException message. The inflate overloads inflate unattached, add the view to parent
 * when asked, and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.loading.LoadingWorm;

import legacydialog.R;

@Instrumented
public final class LoadingWormLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final LoadingWorm loadingWorm;

    private LoadingWormLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline topGuideline,
            @NonNull Guideline bottomGuideline, @NonNull LoadingWorm loadingWorm) {
        this.rootView = rootView;
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.loadingWorm = loadingWorm;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingWormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingWormLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent false makes inflate return the layout's own root, which bind then casts.
        // A true flag with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.loadingWormLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingWormLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.topGuideline;
            Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            // Reached only when topGuideline exists; if both guidelines are absent, the message
            // names topGuideline, the first ID tried.
            id = R.id.bottomGuideline;
            Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = R.id.loadingWorm;
            LoadingWorm loadingWorm = (LoadingWorm) ViewBindings.findChildViewById(rootView, id);
            if (loadingWorm == null) {
                break missingId;
            }

            // The root is cast only after all three children are found, so a missing child is
            // reported before a wrong root type could raise ClassCastException.
            return new LoadingWormLayoutBinding((ConstraintLayout) rootView, topGuideline, bottomGuideline,
                    loadingWorm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
