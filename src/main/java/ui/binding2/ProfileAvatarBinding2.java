/*
 * Builds a typed holder for the views of one inflated layout, so callers can use fields instead of
 * looking views up by id. inflate creates the view tree and passes its root to bind. bind finds
 * six child views; if any is missing it throws a NullPointerException naming that view, otherwise
 * it hands all six to the private constructor. getRoot returns the root that bind cast to
 * ConstraintLayout.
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

import app.config2.ColorResIds;
import app.config2.StringResIds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.ScaledClickContainer;
import com.dortano.ui.core.components.loading.LoadingSpinner;

/**
 * Every view field is required: bind returns an instance only after all six lookups succeed, so
 * none of them is null.
 */
@Instrumented
public final class ProfileAvatarBinding2 implements ViewBinding {
    /**
     * The root view given to bind, already cast to ConstraintLayout; getRoot is its only reader.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ScaledClickContainer clickContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LoadingSpinner spinner;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ProfileAvatarView avatarView;

    private ProfileAvatarBinding2(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FloatingActionButton fab,
            @NonNull ScaledClickContainer clickContainer,
            @NonNull TextView titleText,
            @NonNull LoadingSpinner spinner,
            @NonNull TextView subtitleText,
            @NonNull ProfileAvatarView avatarView
    ) {
        this.rootLayout = rootLayout;
        this.fab = fab;
        this.clickContainer = clickContainer;
        this.titleText = titleText;
        this.spinner = spinner;
        this.subtitleText = subtitleText;
        this.avatarView = avatarView;
    }

    @NonNull
    public static ProfileAvatarBinding2 bind(@NonNull View rootView) {
        // id is overwritten just before each lookup, so when a check fails it still holds the id
        // that was searched for, and the code after the nested ifs uses it to name the missing
        // view. Each lookup result is cast to the variable's type on assignment, so a view of
        // another class under that id throws ClassCastException rather than yielding null.
        int id = StringResIds.s;
        FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
        if (fab != null) {
            id = StringResIds.Y;
            ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
            if (clickContainer != null) {
                id = StringResIds.Q0;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = StringResIds.p1;
                    LoadingSpinner spinner = ViewBindings.findChildViewById(rootView, id);
                    if (spinner != null) {
                        id = StringResIds.I1;
                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = StringResIds.M1;
                            ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
                            if (avatarView != null) {
                                // Reached only when all six checks pass; the cast throws
                                // ClassCastException if the root is not a ConstraintLayout.
                                return new ProfileAvatarBinding2(
                                        (ConstraintLayout) rootView,
                                        fab,
                                        clickContainer,
                                        titleText,
                                        spinner,
                                        subtitleText,
                                        avatarView
                                );
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here. For example, if fab and clickContainer are
        // found but nothing carries StringResIds.Q0, id equals StringResIds.Q0 and the message
        // ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileAvatarBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToParent is not passed on. Passing false stops the inflater from adding the view,
        // while a non-null parent can still supply layout parameters; the view is added by hand
        // below. bind then runs on the new root, not on parent.
        View root = inflater.inflate(ColorResIds.L, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
