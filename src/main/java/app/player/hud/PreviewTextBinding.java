/*
 * Binds a preview text block, whose root must be a ConstraintLayout, to its single required
 * TextView. bind looks up the text by PreviewHudIds.previewText and fails with a
 * NullPointerException naming that id's resource when it is absent.
 */
package app.player.hud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.hud.preview.PreviewHudIds;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

@Instrumented
public final class PreviewTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView textView;

    private PreviewTextBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PreviewTextBinding bind(@NonNull View rootView) {

        int id;

        id = PreviewHudIds.previewText;
        TextView previewTextView = ViewBindings.findChildViewById(rootView, id);
        if (previewTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast comes only after the text lookup succeeds. So a root of the wrong type with a
        // missing child reports the missing child, while a root of the wrong type alone throws
        // ClassCastException.
        return new PreviewTextBinding((ConstraintLayout) rootView, previewTextView);
    }
}
