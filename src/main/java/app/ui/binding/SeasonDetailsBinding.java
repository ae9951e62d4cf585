/*
 * Binds a ConstraintLayout root holding a header view, a download button, a LoadingView, an
 * episodes RecyclerView, a dialog view and a dropdown button. The header is wrapped in its own
 * OverlayCardBinding by calling that class's bind. bind resolves the views in order inside a
 * labeled block and throws NullPointerException naming the first missing ID. No inflate method is
 * declared, so callers pass in a view already built from the layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.loading.LoadingView;
import com.dortano.ui.core.compose.elements.ButtonDropdownComposeView;
import com.dortano.ui.core.compose.elements.DownloadSeasonButtonComposeView;
import com.dortano.ui.itempicker.EdgeToEdgeDialogComposeView;

import legacydialog.R;
import app.ui.binding2.OverlayCardBinding;

@Instrumented
public final class SeasonDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds a nested binding rather than a view; it is built from the child found under the
     * headerBinding ID.
     */
    @NonNull
    public final OverlayCardBinding headerBinding;

    @NonNull
    public final DownloadSeasonButtonComposeView downloadSeasonButton;

    /**
     * The root itself, stored a second time under this name; it is not looked up by ID.
     */
    @NonNull
    public final ConstraintLayout episodesLayout;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final RecyclerView episodesList;

    @NonNull
    public final EdgeToEdgeDialogComposeView episodeDialog;

    @NonNull
    public final ButtonDropdownComposeView dropdownButton;

    private SeasonDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull OverlayCardBinding headerBinding,
            @NonNull DownloadSeasonButtonComposeView downloadSeasonButton,
            @NonNull ConstraintLayout episodesLayout, @NonNull LoadingView loadingView,
            @NonNull RecyclerView episodesList, @NonNull EdgeToEdgeDialogComposeView episodeDialog,
            @NonNull ButtonDropdownComposeView dropdownButton) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.downloadSeasonButton = downloadSeasonButton;
        this.episodesLayout = episodesLayout;
        this.loadingView = loadingView;
        this.episodesList = episodesList;
        this.episodeDialog = episodeDialog;
        this.dropdownButton = dropdownButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeasonDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.headerBinding;
            View headerBinding = ViewBindings.findChildViewById(rootView, id);
            if (headerBinding == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so anything it throws propagates
            // unchanged, ahead of any missing-ID report for the later views.
            OverlayCardBinding binding_headerBinding = OverlayCardBinding.bind(headerBinding);

            id = R.id.downloadSeasonButton;
            DownloadSeasonButtonComposeView downloadSeasonButton =
                    (DownloadSeasonButtonComposeView) ViewBindings.findChildViewById(rootView, id);
            if (downloadSeasonButton == null) {
                break missingId;
            }

            // Taken from the root without a search, so it can never lead to the missing-ID path.
            ConstraintLayout episodesLayout = (ConstraintLayout) rootView;

            // From here on id is reset before each lookup. For example, a missing episodesList is
            // reported as episodesList even though the header and download button were found.
            id = R.id.loadingView;
            LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.episodesList;
            RecyclerView episodesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (episodesList == null) {
                break missingId;
            }

            id = R.id.episodeDialog;
            EdgeToEdgeDialogComposeView episodeDialog =
                    (EdgeToEdgeDialogComposeView) ViewBindings.findChildViewById(rootView, id);
            if (episodeDialog == null) {
                break missingId;
            }

            id = R.id.dropdownButton;
            ButtonDropdownComposeView dropdownButton =
                    (ButtonDropdownComposeView) ViewBindings.findChildViewById(rootView, id);
            if (dropdownButton == null) {
                break missingId;
            }

            // The root is cast twice, for rootView and episodesLayout, so both fields hold one
            // object.
            return new SeasonDetailsBinding((ConstraintLayout) rootView, binding_headerBinding,
                    downloadSeasonButton, episodesLayout, loadingView, episodesList, episodeDialog, dropdownButton);
        }
        // Maps the failing ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
