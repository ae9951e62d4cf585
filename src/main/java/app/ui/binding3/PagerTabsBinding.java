/*
 * View binding for a ConstraintLayout root that holds a ViewPager2 and a TabLayout. bind looks up
 * both views by ID. If either is absent, it fails with that view's resource name.
 */
package app.ui.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.player.ui.nba.NbaIdResources;

import app.binding.BindingViews;
import app.binding.LayoutBinding;

@Instrumented
public final class PagerTabsBinding implements LayoutBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ViewPager2 viewPager;
    @NonNull public final TabLayout tabLayout;

    private PagerTabsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 viewPager,
            @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static PagerTabsBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned inside each lookup, so after a break it holds the ID that came back null.
        // Example: the pager is found but the tabs are not, and the message names the tab layout
        // ID.
        missingId: {
            ViewPager2 viewPager = BindingViews.findChildView(rootView, id = NbaIdResources.viewPager);
            if (viewPager == null) {
                break missingId;
            }
            TabLayout tabLayout = BindingViews.findChildView(rootView, id = NbaIdResources.tabLayout);
            if (tabLayout == null) {
                break missingId;
            }
            // The root is cast without a check; a root of any other view type throws
            // ClassCastException instead of the missing-view error.
            return new PagerTabsBinding((ConstraintLayout) rootView, viewPager, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
