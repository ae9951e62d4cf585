/*
 * Binds a layout's root to its switch child, looking the switch up by id and exposing the root as
 * a ConstraintLayout. inflate creates the view unattached, adds it to parent only when asked, and
 * binds the inflated view itself.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.LayoutIds;
import com.dortano.ui.core.StringIds;

@Instrumented
public final class SwitchLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwitchCompat switchView;

    private SwitchLayoutBinding(@NonNull ConstraintLayout rootView,
                                @NonNull SwitchCompat switchView) {
        this.rootView = rootView;
        this.switchView = switchView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labelled block leaves id set to the lookup that failed, and that
        // id's resource name goes into the exception message.
        missingId: {
            id = LayoutIds.switchView;
            SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other view type fails here
            // with a ClassCastException.
            return new SwitchLayoutBinding((ConstraintLayout) rootView, switchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SwitchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards keeps root as the inflated view.
        // parent is only dereferenced when attachToParent is true.
        View root = inflater.inflate(StringIds.switchLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
