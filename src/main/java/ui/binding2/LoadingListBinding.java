/*
 * Binds a screen whose ConstraintLayout root holds two guidelines, a LoadingView, a RecyclerView,
 * an optional message TextView, a NavigationTopBar and a GradientView. The constructor is private,
 * so bind is the only way to build an instance. bind resolves children in a fixed order and stops
 * at the first missing required one, reporting it in the exception. messageText is left null when
 * the layout has no such view. No inflate method is offered, so callers must pass a view that is
 * already inflated.
 */
package ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.config2.StringResIds;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.loading.LoadingView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;

@Instrumented
public final class LoadingListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Null when the bound layout has no view with the messageText ID, so callers must check it
     * before use.
     */
    @Nullable
    public final TextView messageText;

    @NonNull
    public final NavigationTopBar topBar;

    @NonNull
    public final GradientView gradientBackground;

    private LoadingListBinding(@NonNull ConstraintLayout root, @NonNull Guideline startGuideline, @NonNull Guideline endGuideline, @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerView, @Nullable TextView messageText, @NonNull NavigationTopBar topBar, @NonNull GradientView gradientBackground) {
        this.root = root;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
        this.topBar = topBar;
        this.gradientBackground = gradientBackground;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Required lookups run nested and each reassigns id first, so on failure id holds the first
     * missing view. If startGuideline, endGuideline and loadingView exist but recyclerView does
     * not, the message names recyclerView and the later views are never searched.
     */
    @NonNull
    public static LoadingListBinding bind(@NonNull View areaView) {
        int id = StringResIds.startGuideline;
        Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(areaView, id);
        if (startGuideline != null) {
            id = StringResIds.endGuideline;
            Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(areaView, id);
            if (endGuideline != null) {
                id = StringResIds.loadingView;
                LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(areaView, id);
                if (loadingView != null) {
                    id = StringResIds.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(areaView, id);
                    if (recyclerView != null) {
                        // This lookup is optional and leaves id untouched, so a missing
                        // messageText never reaches the exception; the field simply stays null.
                        TextView messageText = (TextView) ViewBindings.findChildViewById(areaView, StringResIds.messageText);
                        id = StringResIds.topBar;
                        NavigationTopBar topBar = (NavigationTopBar) ViewBindings.findChildViewById(areaView, id);
                        if (topBar != null) {
                            id = StringResIds.gradientBackground;
                            GradientView gradientBackground = (GradientView) ViewBindings.findChildViewById(areaView, id);
                            if (gradientBackground != null) {
                                // Casting the root throws ClassCastException if areaView is not a
                                // ConstraintLayout; this happens only after every required child
                                // was found.
                                return new LoadingListBinding((ConstraintLayout) areaView, startGuideline, endGuideline, loadingView, recyclerView, messageText, topBar, gradientBackground);
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException(String.format("Missing required view with ID: %s", areaView.getResources().getResourceName(id)));
    }

}
