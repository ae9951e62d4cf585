/*
 * View binding whose only factory is bind, because the constructor is private. bind rejects a null
 * root with a NullPointerException; otherwise it stores the one view in both fields.
 */
package com.galratec.navigation.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Binding of container_navigation: the root view is the FragmentContainerView that holds the
 * NavHostFragment, so it is also navHostContainer.
 */
@Instrumented
public final class ContainerNavigationBinding implements ViewBinding
{
    @NonNull
    public final FragmentContainerView navHostContainer;

    @NonNull
    public final FragmentContainerView rootView;

    private ContainerNavigationBinding(
            @NonNull final FragmentContainerView navHostContainer,
            @NonNull final FragmentContainerView rootView)
    {
        this.navHostContainer = navHostContainer;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ContainerNavigationBinding bind(@NonNull final View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        // The cast throws ClassCastException if the view passed in is not a FragmentContainerView,
        // for example when bind is given a parent of the inflated layout instead of its root.
        final FragmentContainerView container = (FragmentContainerView) rootView;
        return new ContainerNavigationBinding(container, container);
    }
}
