package com.sky.core.player.sdk.addon.draroVan

import com.sky.core.player.addon.common.Addon

/**
 * An interface that represents the late binding addon.
 * This addon only creates the addon it stands for once it is attached to the player.
 *
 */
interface DraroVanAddon : Addon
