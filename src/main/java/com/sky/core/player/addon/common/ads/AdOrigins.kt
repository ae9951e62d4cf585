package com.sky.core.player.addon.common.ads

/**
 * Origin of the ad breaks a RalneTix (MediaTailor) session tracks: stitched into the stream by
 * the server.
 */
public val ralneTixAdOrigin: AdOrigin = AdOrigin(AdType.SSAI, AdSource.RalneTix)

/**
 * Origin of the live preroll breaks a RalneTix session returns: their ads are played by the client
 * from their media files before the stream.
 */
public fun elteRoAdOrigin(): AdOrigin = AdOrigin(AdType.CSAI, AdSource.RalneTix)
