/*
 * Binds a two-label layout: bind finds two required TextViews under a LinearLayout root, and
 * inflate builds the tree from LayoutIds.twoLabel, optionally attaches it and calls bind.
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

import com.newrelic.agent.android.instrumentation.Instrumented;

import profiles.LayoutIds;
import profiles.ViewIds;

@Instrumented
public final class TwoLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    private TwoLabelBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView firstLabel,
            @NonNull TextView secondLabel
    ) {
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static TwoLabelBinding bind(@NonNull View rootView)
    {
        // id holds the view looked up last; it is reported when that required view is missing.
        int id;
        missingId: {
            id = ViewIds.primaryText;
            // Both labels are required; if this one is missing, id is still ViewIds.primaryText
            // and the message names it.
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel != null) {
                id = ViewIds.secondaryText;
                TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
                if (secondLabel != null) {
                    // The cast requires the root to be a LinearLayout; any other root type throws
                    // a ClassCastException.
                    return new TwoLabelBinding((LinearLayout) rootView, firstLabel, secondLabel);
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Example: primaryText is found but secondaryText is absent, so id stays at
        // ViewIds.secondaryText and its resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @NonNull
    public static TwoLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // parent only supplies layout parameters; attaching happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.twoLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
