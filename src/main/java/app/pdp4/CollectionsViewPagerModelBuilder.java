/*
 * Chainable setter contract for a view pager model: id, orientation flag, two areas and the
 * ViewPager2 instance.
 */
package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomeTab;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CollectionsViewPagerModelBuilder {
    CollectionsViewPagerModelBuilder id(@Nullable final CharSequence title);

    CollectionsViewPagerModelBuilder isPortrait(final boolean portrait);

    CollectionsViewPagerModelBuilder animateToArea(@Nullable final HomeTab animateToArea);

    CollectionsViewPagerModelBuilder viewPager(@NonNull final ViewPager2 viewPager);

    /**
     * Unlike the tabs builder, currentArea here accepts null.
     */
    CollectionsViewPagerModelBuilder currentArea(@Nullable final HomeTab pdpArea);
}
