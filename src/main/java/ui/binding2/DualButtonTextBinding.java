/*
 * Binds a layout that holds three buttons and three text views under a ConstraintLayout root. The
 * view is either supplied by the caller or created by inflate from ColorResIds.dualButtonText.
 * bind looks up seven children in a fixed order: secondary button, primary button, alternate
 * secondary button, content layout, then the three texts. It builds the object only when every one
 * of them is present. The first absent view stops the search, and its ID becomes the resource name
 * carried by the thrown NullPointerException.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import app.config2.ColorResIds;
import app.config2.StringResIds;

@Instrumented
public final class DualButtonTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final PrimaryButtonComposeView primaryButton;

    @NonNull
    public final SecondaryDarkButtonComposeView secondaryButton;

    @NonNull
    public final SecondaryDarkButtonComposeView secondaryButtonAlt;

    /**
     * Filled from the view with ID StringResIds.bodyText.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * Filled from the view with ID StringResIds.headerText.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static DualButtonTextBinding bind(@NonNull View view) {
        // id is preset to the alternate button's ID because the first two lookups pass their IDs
        // directly. The else branches below set id only when those lookups fail, and each later
        // step overwrites id just before its own lookup. Example: if the content layout is
        // missing, id was set to StringResIds.contentLayout one step earlier, so that name appears
        // in the message.
        int id = StringResIds.secondaryButtonAlt;
        SecondaryDarkButtonComposeView secondaryDarkButtonComposeView = (SecondaryDarkButtonComposeView) ViewBindings.findChildViewById(view, StringResIds.secondaryButton);
        if (secondaryDarkButtonComposeView != null) {
            PrimaryButtonComposeView primaryButtonComposeView = (PrimaryButtonComposeView) ViewBindings.findChildViewById(view, StringResIds.primaryButton);
            if (primaryButtonComposeView != null) {
                SecondaryDarkButtonComposeView secondaryDarkButtonComposeView2 = (SecondaryDarkButtonComposeView) ViewBindings.findChildViewById(view, id);
                if (secondaryDarkButtonComposeView2 != null) {
                    id = StringResIds.contentLayout;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout != null) {
                        id = StringResIds.headerText;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = StringResIds.bodyText;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textView2 != null) {
                                id = StringResIds.footerText;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView3 != null) {
                                    return new DualButtonTextBinding((ConstraintLayout) view, secondaryDarkButtonComposeView, primaryButtonComposeView, secondaryDarkButtonComposeView2, constraintLayout, textView, textView2, textView3);
                                }
                            }
                        }
                    }
                }
            } else {
                // The primary button is missing, so its ID is reported instead of the preset
                // alternate-button ID.
                id = StringResIds.primaryButton;
            }
        } else {
            // The secondary button is missing; it is the first check, so nothing else was looked
            // up.
            id = StringResIds.secondaryButton;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static DualButtonTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the inflater use the parent for layout
        // parameters without attaching the view. Attaching is done separately below, so the same
        // inflated root is then bound.
        View viewInflate = layoutInflater.inflate(ColorResIds.dualButtonText, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        // bind receives the inflated root, so its descendants are searched, and that root must be
        // a ConstraintLayout.
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private DualButtonTextBinding(@NonNull ConstraintLayout constraintLayout, @NonNull SecondaryDarkButtonComposeView secondaryDarkButtonComposeView, @NonNull PrimaryButtonComposeView primaryButtonComposeView, @NonNull SecondaryDarkButtonComposeView secondaryDarkButtonComposeView2, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.secondaryButton = secondaryDarkButtonComposeView;
        this.primaryButton = primaryButtonComposeView;
        this.secondaryButtonAlt = secondaryDarkButtonComposeView2;
        this.contentLayout = constraintLayout2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.footerText = textView3;
    }
}
