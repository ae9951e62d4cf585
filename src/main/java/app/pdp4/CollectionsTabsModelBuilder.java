package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomeTab;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.legacy.monolith.pdp.BottomTabAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Setter names follow the builder and not the stored field; TabsModel shows where each value goes.
 */
@Instrumented
public interface CollectionsTabsModelBuilder {
    CollectionsTabsModelBuilder setViewPagerAdapter(@NonNull final BottomTabAdapter viewPagerAdapter);

    CollectionsTabsModelBuilder setTitle(@Nullable final CharSequence title);

    /**
     * The trailing 3 is part of the name; implementations store it as the portrait flag.
     */
    CollectionsTabsModelBuilder setPortrait3(final boolean portrait);

    CollectionsTabsModelBuilder setAnimateToArea(@Nullable final HomeTab animateToArea);

    CollectionsTabsModelBuilder setViewPager(@NonNull final ViewPager2 viewPager);

    CollectionsTabsModelBuilder setOnRetry(@NonNull final Function0<Unit> onRetry);

    CollectionsTabsModelBuilder setAssetTitle(@Nullable final String assetTitle);

    CollectionsTabsModelBuilder setPdpArea(@NonNull final HomeTab pdpArea);


    CollectionsTabsModelBuilder setTitleLogoUrl(@Nullable String titleLogoUrl);

}
