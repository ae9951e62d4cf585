/*
 * Wraps the create_profile layout, whose root is a FrameLayout, and exposes its button, click
 * container, caption and an optional label as typed fields. inflate builds the layout, optionally
 * adds it to a parent, and hands the new root to bind. bind looks up each child and either returns
 * a complete binding or throws, naming the first required view that is absent. optionalLabel alone
 * may be null, so callers must check it before use.
 */
package ui.binding2;

import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galratec.feature.profiles.ui.legacy.createedit.views.WhosWatchingCreateProfileButton;
import com.newrelic.agent.android.instrumentation.Instrumented;


@Instrumented
public final class CreateProfileBinding implements ViewBinding {
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final WhosWatchingCreateProfileButton createButton;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final com.dortano.ui.core.components.ScaledClickContainer clickContainer;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.TextView captionText;
    /**
     * Null when the hierarchy has no view with createProfileLabel; bind never fails because of it.
     */
    @Nullable
    @SuppressWarnings("unused")
    public final android.widget.TextView optionalLabel;
    @androidx.annotation.NonNull
    private final FrameLayout rootLayout;

    private CreateProfileBinding(
            @androidx.annotation.NonNull FrameLayout rootLayout,
            @androidx.annotation.NonNull WhosWatchingCreateProfileButton createButton,
            @androidx.annotation.NonNull com.dortano.ui.core.components.ScaledClickContainer clickContainer,
            @Nullable android.widget.TextView optionalLabel,
            @androidx.annotation.NonNull android.widget.TextView captionText) {
        this.rootLayout = rootLayout;
        this.createButton = createButton;
        this.clickContainer = clickContainer;
        this.optionalLabel = optionalLabel;
        this.captionText = captionText;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    public static CreateProfileBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from attaching the root, while parent, when given, still
        // supplies the layout params for it; attaching is done by hand below.
        android.view.View root = inflater.inflate(resources.R.layout.create_profile, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CreateProfileBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the required view currently looked up, named in the error if it is missing
        int id;
        missingId: {
            id = resources.R.id.createProfileButton;
            WhosWatchingCreateProfileButton createButton = ViewBindings.findChildViewById(rootView, id);
            if (createButton != null) {
                id = resources.R.id.createProfileContainer;
                com.dortano.ui.core.components.ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
                if (clickContainer != null) {
                    // This lookup does not set id, so a missing label neither stops binding nor
                    // changes which id a later failure reports.
                    android.widget.TextView optionalLabel = ViewBindings.findChildViewById(rootView, resources.R.id.createProfileLabel);
                    id = resources.R.id.createProfileCaption;
                    android.widget.TextView captionText = ViewBindings.findChildViewById(rootView, id);
                    if (captionText != null) {
                        // The cast requires the layout root to be a FrameLayout; any other root
                        // type throws ClassCastException, but only after all lookups have
                        // succeeded.
                        return new CreateProfileBinding((FrameLayout) rootView, createButton, clickContainer, optionalLabel, captionText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
