/*
 * Holds typed references to the two Compose-backed buttons of an already inflated layout whose
 * root is a ConstraintLayout. The static bind method is the only way to build an instance. It
 * looks up the secondary button, then the primary one, and throws a NullPointerException naming
 * the first ID it could not find. The root is kept both as the value returned by getRoot and as
 * the public container field, so both refer to the same object.
 */
package ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import app.config2.StringResIds;

@Instrumented
public final class ButtonPairBinding2 implements ViewBinding {

    /**
     * Same object as rootView, because bind passes the root view to the constructor twice.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final PrimaryButtonComposeView primaryButton;

    @NonNull
    public final SecondaryDarkButtonComposeView secondaryButton;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ButtonPairBinding2 bind(@NonNull View view) {
        // id always holds the ID of the lookup in progress, so the error after the branches names
        // whichever lookup failed. If the secondary button is absent, id stays
        // StringResIds.secondaryButton.
        int id = StringResIds.secondaryButton;
        SecondaryDarkButtonComposeView secondaryDarkButtonComposeView = (SecondaryDarkButtonComposeView) ViewBindings.findChildViewById(view, id);
        if (secondaryDarkButtonComposeView != null) {
            int primaryButtonId = StringResIds.primaryButton;
            PrimaryButtonComposeView primaryButtonComposeView = (PrimaryButtonComposeView) ViewBindings.findChildViewById(view, primaryButtonId);
            if (primaryButtonComposeView != null) {
                // view itself must be a ConstraintLayout; any other root type throws
                // ClassCastException instead of the missing-view error.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                return new ButtonPairBinding2(constraintLayout, secondaryDarkButtonComposeView, primaryButtonComposeView, constraintLayout);
            }
            // Reached only when the secondary button was found but the primary was not, so the
            // message below names the primary button.
            id = primaryButtonId;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ButtonPairBinding2(@NonNull ConstraintLayout constraintLayout, @NonNull SecondaryDarkButtonComposeView secondaryDarkButtonComposeView, @NonNull PrimaryButtonComposeView primaryButtonComposeView, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.secondaryButton = secondaryDarkButtonComposeView;
        this.primaryButton = primaryButtonComposeView;
        this.container = constraintLayout2;
    }
}
