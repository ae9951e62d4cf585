package com.dortano.feature.webpage;

import binge.FetchNextBingeItemUseCase;
import campaign.AssetCampaignDto;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import dagger.internal.Preconditions;

@Instrumented
public final class WebPageStoreProvider implements zm0.c_2<WidgetStore2<AssetCampaignDto, FetchNextBingeItemUseCase>> {
  /**
   * Builds the web page's widget store from the HTML widget provider. The result is passed through
   * Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static WidgetStore2<AssetCampaignDto, FetchNextBingeItemUseCase> provideStore(
      HtmlWidgetStoreProvider htmlWidgetStoreProvider, WidgetStoreFactory2 clientWidgetContainerFactory) {
    return Preconditions.checkNotNullFromProvides(htmlWidgetStoreProvider.createHtmlWidgetStore(clientWidgetContainerFactory));
  }
}
