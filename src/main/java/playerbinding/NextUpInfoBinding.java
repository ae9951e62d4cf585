/*
 * Binds the next-up info block, a ConstraintLayout that holds two required text views identified
 * by PlayerViewIds. It has only bind and no inflate; PlayerOverlayBinding.bind calls it on the
 * view found under VodIds.nextUpInfo.
 */
package playerbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.PlayerViewIds;

@Instrumented
public final class NextUpInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    private NextUpInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NextUpInfoBinding bind(@NonNull View rootView) {
        int id;
        // Both children are found before the root is cast, so a missing text view is reported by
        // name even when the root is of another class.
        missingId: {
            id = PlayerViewIds.nextUpPrimaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = PlayerViewIds.nextUpSecondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a root of any other View class throws
            // ClassCastException here, after both text views were found.
            return new NextUpInfoBinding((ConstraintLayout) rootView, primaryText, secondaryText);
        }
        // Reached only after a break, with id holding the ID of whichever text view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
