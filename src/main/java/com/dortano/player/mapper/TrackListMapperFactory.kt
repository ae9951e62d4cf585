/*
 * Builds a track list mapper chosen by whether HDR is enabled.
 */
package com.dortano.player.mapper

public interface TrackListMapperFactory {
    public fun createTrackListMapper(isHdrEnabled: Boolean): TrackListMapper
}
