/*
 * Declares a read-only contract for Nielsen measurement metadata: mostly string-to-string maps,
 * plus a nullable playhead position and a tracking type taken from the common playout response.
 */
package com.sky.core.player.sdk.addon.nielsen.metadata

import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData

public interface NielsenMetadata {
    public val adInfo: Map<String, String>

    public val appConfigDictionary: Map<String, String>

    public val contentInfo: Map<String, String>

    public val nielsenPlayheadPosition: Long?

    public val nielsenTrackingType: CommonPlayoutResponseData.NielsenTrackingType

    public val streamInfoForPlay: Map<String, String>
}
