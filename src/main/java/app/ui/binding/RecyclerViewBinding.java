/*
 * Wraps a view that must be a RecyclerView. bind casts it once and stores that single object in
 * both fields, so getRoot() and recyclerView are interchangeable.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The root RecyclerView serves as both the root and the recyclerView field. No inflate method is
 * declared here.
 */
@Instrumented
public final class RecyclerViewBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerViewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A view of any other type throws ClassCastException here; a null root is caught first by
        // the explicit check above, which names it.
        RecyclerView view = (RecyclerView) rootView;
        return new RecyclerViewBinding(view, view);
    }
}
