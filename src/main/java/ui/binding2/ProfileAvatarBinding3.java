/*
 * Binds a profile layout with a ConstraintLayout root in which only the avatar view and the title
 * text are required. bind first collects the optional secondary button, floating action button and
 * guideline, then checks the avatar. Next it fetches the optional content view and subtitle before
 * checking the title. A missing required view raises a NullPointerException naming it, while a
 * missing optional view just leaves the matching nullable field null. inflate builds the view from
 * ColorResIds.profileAvatar and delegates to bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import app.config2.ColorResIds;
import app.config2.StringResIds;

@Instrumented
public final class ProfileAvatarBinding3 implements ViewBinding {

    @NonNull
    public final ProfileAvatarView avatarView;

    /**
     * Null when the bound layout has no view with ID StringResIds.contentView.
     */
    @Nullable
    public final View contentView;

    @Nullable
    public final FloatingActionButton fab;

    @Nullable
    public final Guideline guideline;

    /**
     * Found under StringResIds.avatarSecondaryButton, not the plain StringResIds.secondaryButton
     * used by the button bindings.
     */
    @Nullable
    public final SecondaryDarkButtonComposeView secondaryButton;

    @Nullable
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ProfileAvatarBinding3 bind(@NonNull View view) {
        // id tracks only the two required lookups: it names the avatar until the avatar is found,
        // then the title.
        int id = StringResIds.avatarView;
        // Optional lookups run before the avatar check, and their results, null or not, go to the
        // constructor unchanged.
        SecondaryDarkButtonComposeView secondaryDarkButtonComposeView = (SecondaryDarkButtonComposeView) ViewBindings.findChildViewById(view, StringResIds.avatarSecondaryButton);
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, StringResIds.fab);
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, StringResIds.avatarGuideline);
        ProfileAvatarView profileAvatarView = (ProfileAvatarView) ViewBindings.findChildViewById(view, id);
        if (profileAvatarView != null) {
            // Looked up without a cast, so any View under this ID is accepted.
            View contentView = ViewBindings.findChildViewById(view, StringResIds.contentView);
            TextView textView = (TextView) ViewBindings.findChildViewById(view, StringResIds.subtitleText);
            id = StringResIds.titleText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            // The subtitle may still be null here; only the title is required at this point.
            if (textView2 != null) {
                return new ProfileAvatarBinding3((ConstraintLayout) view, secondaryDarkButtonComposeView, floatingActionButton, guideline, profileAvatarView, contentView, textView, textView2);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ProfileAvatarBinding3 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(ColorResIds.profileAvatar, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ProfileAvatarBinding3(@NonNull ConstraintLayout constraintLayout, @Nullable SecondaryDarkButtonComposeView secondaryDarkButtonComposeView, @Nullable FloatingActionButton floatingActionButton, @Nullable Guideline guideline, @NonNull ProfileAvatarView profileAvatarView, @Nullable View view, @Nullable TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.secondaryButton = secondaryDarkButtonComposeView;
        this.fab = floatingActionButton;
        this.guideline = guideline;
        this.avatarView = profileAvatarView;
        this.contentView = view;
        this.subtitleText = textView;
        this.titleText = textView2;
    }
}
