/*
 * Lists the seven kinds of asset a bridge user can describe.
 */
package com.sky.core.player.sdk.bridge.api.container.data

enum class AssetType {
    Linear,
    VOD,
    SingleLiveEvent,
    FullEventReplay,
    Download,
    Clip,
    Preview
}
