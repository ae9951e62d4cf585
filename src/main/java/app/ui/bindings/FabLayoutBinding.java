/*
 * Binds a root view to a floating action button and a linear layout found as children by resource
 * id. If either lookup returns null, it throws with that view's resource name. inflate puts the
 * layout into a given parent and binds that parent as the root.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.newrelic.agent.android.instrumentation.Instrumented;
import resources.R;

@Instrumented
public final class FabLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FloatingActionButton floatingButton;

    @NonNull
    public final LinearLayout contentLayout;

    private FabLayoutBinding(@NonNull View rootView,
                             @NonNull FloatingActionButton floatingButton,
                             @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.floatingButton = floatingButton;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FabLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of the labelled block while id still holds the id that was
        // not found, so one throw path serves both views.
        missingId: {
            id = R.id.floatingButton;
            FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingButton == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            return new FabLayoutBinding(rootView, floatingButton, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FabLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails at once with a NullPointerException whose message is "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so the binding's root is
        // parent itself rather than the inflated layout.
        inflater.inflate(R.layout.fab_layout, parent);
        return bind(parent);
    }
}
