/*
 * View binding with the same shape as FragmentContainerBinding: the root view must be a
 * FragmentContainerView, and bind stores it as both container and rootView, so the two fields
 * always refer to one object.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import views.ViewBinding;

@Instrumented
public final class FragmentContainerViewBinding implements ViewBinding
{
    @NonNull
    private final FragmentContainerView container;

    @NonNull
    public final FragmentContainerView rootView;

    private FragmentContainerViewBinding(
            @NonNull final FragmentContainerView container,
            @NonNull final FragmentContainerView rootView)
    {
        this.container = container;
        this.rootView = rootView;
    }

    @NonNull
    public static FragmentContainerViewBinding bind(@NonNull final View rootView)
    {
        // The explicit check matters because casting null succeeds silently and would otherwise
        // leave both fields null.
        if (rootView == null)
            throw new NullPointerException("rootView");
        // Any root that is not a FragmentContainerView makes this cast throw ClassCastException.
        final FragmentContainerView container = (FragmentContainerView) rootView;
        return new FragmentContainerViewBinding(container, container);
    }
}
