package com.dortano.feature.webpage;

import binge.FetchNextBingeItemUseCase;
import campaign.AssetCampaignDto;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

@Instrumented
public final class WebPageStoreProvider implements zm0.c_2<WidgetStore2<AssetCampaignDto, FetchNextBingeItemUseCase>> {
  /**
   * Builds the web page's widget store from the HTML widget provider. The result is passed through
   * zm0.f_2.d before it is returned.
   */
  public static WidgetStore2<AssetCampaignDto, FetchNextBingeItemUseCase> provideStore(
      HtmlWidgetStoreProvider htmlWidgetStoreProvider, WidgetStoreFactory2 clientWidgetContainerFactory) {
    return zm0.f_2.d(htmlWidgetStoreProvider.createHtmlWidgetStore(clientWidgetContainerFactory));
  }
}
