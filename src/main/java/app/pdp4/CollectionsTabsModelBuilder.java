/*
 * Chainable setter contract for the collections tabs model: pager, adapter, areas, titles,
 * orientation and a click callback. Each setter returns the builder; TabsModel implements it.
 */
package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomeTab;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.legacy.monolith.pdp.BottomTabAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Instrumented
public interface CollectionsTabsModelBuilder {
    CollectionsTabsModelBuilder bottomTabAdapter(@NonNull final BottomTabAdapter viewPagerAdapter);

    CollectionsTabsModelBuilder id(@Nullable final CharSequence title);

    /**
     * Implementations store it as the portrait flag.
     */
    CollectionsTabsModelBuilder isPortrait(final boolean portrait);

    /**
     * Nullable, unlike currentArea; TabsModel stores the two in different fields.
     */
    CollectionsTabsModelBuilder animateToArea(@Nullable final HomeTab animateToArea);

    CollectionsTabsModelBuilder viewPager(@NonNull final ViewPager2 viewPager);

    /**
     * A no-argument callback; TabsModel keeps it as its tabs click listener.
     */
    CollectionsTabsModelBuilder onCollectionsAction(@NonNull final Function0<Unit> onRetry);

    /**
     * TabsModel stores this value as the tab id.
     */
    CollectionsTabsModelBuilder heroTitle(@Nullable final String assetTitle);

    CollectionsTabsModelBuilder currentArea(@NonNull final HomeTab pdpArea);


    /**
     * TabsModel stores this value as the tab title.
     */
    CollectionsTabsModelBuilder heroTitleLogoUrl(@Nullable String titleLogoUrl);

}
