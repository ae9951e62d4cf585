/*
 * Builds a typed holder for a layout with a RecyclerView and a ViewPager2, neither of which is
 * required, so bind never throws for a missing view and stores null instead. inflate adds the
 * layout's views straight into parent and then binds parent itself, so getRoot returns the
 * caller's container.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RecyclerPagerBinding implements ViewBinding {
    @NonNull
    private final View root;

    @Nullable
    public final RecyclerView recyclerView;

    @Nullable
    public final ViewPager2 viewPager;

    private RecyclerPagerBinding(@NonNull View root, @Nullable RecyclerView recyclerView, @Nullable ViewPager2 viewPager) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * No checks are made: either field is null when its id is not found below rootView, so callers
     * must test both before use.
     */
    @NonNull
    public static RecyclerPagerBinding bind(@NonNull View rootView) {
        int id = resources.R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        id = resources.R.id.viewPager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
        return new RecyclerPagerBinding(rootView, recyclerView, viewPager);
    }

    @NonNull
    public static RecyclerPagerBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
        // parent. That is why parent, not the inflate return value, is passed to bind and becomes
        // the binding's root.
        inflater.inflate(resources.R.layout.recycler_pager, parent);
        return bind(parent);
    }
}
