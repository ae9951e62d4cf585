/*
 * Gives typed access to a LinearLayout row holding a title TextView and a ScaledClickContainer.
 * inflate builds the row and passes it to bind, which finds each required child by ID and throws
 * if one is absent, so a built binding has no null views.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.ScaledClickContainer;

@Instrumented
public final class ItemTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ScaledClickContainer clickContainer;

    private ItemTextBinding(@NonNull LinearLayout root, @NonNull TextView titleText, @NonNull ScaledClickContainer clickContainer) {
        this.root = root;
        this.titleText = titleText;
        this.clickContainer = clickContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * bind checks titleText first, then clickContainer. id is set before each lookup, so the
     * exception names the first view that is missing; if only clickContainer is absent, the
     * message carries its full resource name.
     */
    @NonNull
    public static ItemTextBinding bind(@NonNull View areaView) {
        int id = R.id.titleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(areaView, id);
        if (titleText != null) {
            id = R.id.clickContainer;
            ScaledClickContainer clickContainer = (ScaledClickContainer) ViewBindings.findChildViewById(areaView, id);
            if (clickContainer != null) {
                return new ItemTextBinding((LinearLayout) areaView, titleText, clickContainer);
            }
        }

        throw new NullPointerException(String.format("Missing required view with ID: %s", areaView.getResources().getResourceName(id)));
    }

    /**
     * The layout is inflated with attachToRoot false, so root only supplies layout parameters, and
     * the view is then added by hand. Passing true with a null root makes addView throw
     * NullPointerException.
     */
    @NonNull
    public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_text, root, false);
        if (attachToRoot) {
            root.addView(view);
        }

        return ItemTextBinding.bind(view);
    }

}
