/*
 * Binds a ConstraintLayout root that holds a FragmentContainerView and a LoadingView, and exposes
 * the root twice, as getRoot() and contentLayout. bind looks up the two children by ID inside a
 * labeled block. A miss breaks out with id still holding the ID that failed, and that ID becomes a
 * resource name in the NullPointerException. inflate inflates the layout unattached, adds it to
 * parent when asked, and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.loading.LoadingView;

import legacydialog.R;

@Instrumented
public final class FragmentLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final ConstraintLayout contentLayout;

    private FragmentLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentContainer, @NonNull LoadingView loadingView,
            @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragmentLoading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Setting id before each lookup lets the error path report which view was missing. For
            // example, if fragmentContainer is found but loadingView is not, id is
            // R.id.loadingView when the block is left.
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer =
                    (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.loadingView;
            LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // contentLayout is not looked up; it is the root cast again, so it is the same object
            // as getRoot().
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new FragmentLoadingBinding((ConstraintLayout) rootView, fragmentContainer, loadingView,
                    contentLayout);
        }
        // getResourceName gives the package:type/entry name of the failed ID. An ID the resources
        // do not know makes this call throw Resources.NotFoundException instead of the message
        // below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
