/*
 * Inflates ColorResIds.linearContainer directly into a parent and binds the single LinearLayout
 * that the layout contributes. Unlike the other bindings here, the root it keeps is whatever view
 * bind received. For inflateInto that is the parent itself, not a view created by the layout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.config2.ColorResIds;
import app.config2.StringResIds;

@Instrumented
public final class LinearContainerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    private final View rootView;

    @NonNull
    public static LinearContainerBinding bind(@NonNull View view) {
        int id = StringResIds.linearContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            // view is stored as the root without a cast, so any View type is accepted.
            return new LinearContainerBinding(view, linearLayout);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static LinearContainerBinding inflateInto(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent throws NullPointerException with the message parent before any inflation
        // happens, even though the parameter is annotated non-null.
        if (viewGroup != null) {
            // The two-argument inflate attaches the inflated content to viewGroup, so bind then
            // finds the LinearLayout among the parent's descendants.
            layoutInflater.inflate(ColorResIds.linearContainer, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    private LinearContainerBinding(@NonNull View view, @NonNull LinearLayout linearLayout) {
        this.rootView = view;
        this.contentLayout = linearLayout;
    }
}
