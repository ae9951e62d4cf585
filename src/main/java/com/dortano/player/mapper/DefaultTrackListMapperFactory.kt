/*
 * Picks the colour-space list mapper: the HDR one when HDR is enabled, otherwise the SDR one.
 */
package com.dortano.player.mapper

public class DefaultTrackListMapperFactory : TrackListMapperFactory {
    override fun createTrackListMapper(isHdrEnabled: Boolean): TrackListMapper {
        return if (isHdrEnabled) HdrTrackListMapper() else SdrTrackListMapper()
    }
}
