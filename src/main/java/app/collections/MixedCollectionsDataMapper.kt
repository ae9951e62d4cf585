/*
 * Sends any content object to the mapper for its runtime type and returns that mapper's
 * collections data unchanged. It adds no mapping of its own.
 */
package app.collections

import app.collection.model.CollectionsData
import com.dortano.core.common.Converter2
import pdp.series.LinearChannelEvent
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent

/**
 * Mapper class to map [Programme], [Series], [SingleLiveEvent], [LinearChannelEvent] object to [CollectionsData]
 */
class MixedCollectionsDataMapper(
    private val programmeToCollectionsDataMapper: Converter2<Programme, CollectionsData>,
    private val seriesToCollectionsDataMapper: Converter2<Series, CollectionsData>,
    private val singleLiveEventToCollectionsDataMapper: Converter2<SingleLiveEvent, CollectionsData>,
    private val linearChannelToCollectionsDataMapper: Converter2<LinearChannelEvent, CollectionsData>,
) : Converter2<Any, CollectionsData> {

    /**
     * The branches are tested in order, so the first matching type wins. Any other type, such as a
     * plain String, throws UnsupportedOperationException with the value in its message, so callers
     * must pass one of the four supported types.
     */
    override fun convert(value: Any): CollectionsData =
        when (value) {
            is Programme -> programmeToCollectionsDataMapper.convert(value)
            is Series -> seriesToCollectionsDataMapper.convert(value)
            is SingleLiveEvent -> singleLiveEventToCollectionsDataMapper.convert(value)
            is LinearChannelEvent -> linearChannelToCollectionsDataMapper.convert(value)
            else -> throw UnsupportedOperationException("Mapper not implemented for $value")
        }
}
