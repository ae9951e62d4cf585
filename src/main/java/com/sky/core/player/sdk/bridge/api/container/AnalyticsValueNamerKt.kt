/*
 * Names an analytics value by its enum constant, so UserId gives "UserId".
 */
package com.sky.core.player.sdk.bridge.api.container

import com.sky.core.player.sdk.bridge.api.container.data.AnalyticsValue

public fun AnalyticsValue.toAnalyticsName(): String {
  return name
}
