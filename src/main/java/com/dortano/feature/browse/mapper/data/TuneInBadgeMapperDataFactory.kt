package com.dortano.feature.browse.mapper.data

import java.time.ZoneId

/**
 * Used to create [TuneInBadgeMapperData].
 *
 * @param zoneId [ZoneId]
 */
public class TuneInBadgeMapperDataFactory(private val zoneId: ZoneId) {

    /**
     * Creates [TuneInBadgeMapperData].
     *
     * @return [TuneInBadgeMapperData] to create a TuneInBadging.
     */
    public fun createTuneInBadgeMapperData(): TuneInBadgeMapperData = TuneInBadgeMapperData(zoneId)
}
