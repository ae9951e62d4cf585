/*
 * Has one method, which RoadblockOffersBaseFragment calls with itself cast to
 * BraviLorRoadblockFragment.
 */
package com.galratec.feature.template.roadblockoffers;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Injector for BraviLorRoadblockFragment.
 */
@Instrumented
public interface RoadblockOffersComponent  {
    void inject(BraviLorRoadblockFragment fragment);
}
