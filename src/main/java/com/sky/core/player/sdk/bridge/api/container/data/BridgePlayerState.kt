/*
 * Lists the seven player states carried by the bridge's state flow.
 */
package com.sky.core.player.sdk.bridge.api.container.data

public enum class BridgePlayerState {
  Stopped,
  Playing,
  Paused,
  Rebuffering,
  Finished,
  Seeking,
  Loading
}
