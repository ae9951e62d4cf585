/*
 * Supplies addons with no token: getToken always completes with null.
 */
package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.addon.common.AddonTokenProvider

public class PlayerAddonManagerTokenProvider : AddonTokenProvider {
  override suspend fun getToken(): String? {
    return null
  }
}
