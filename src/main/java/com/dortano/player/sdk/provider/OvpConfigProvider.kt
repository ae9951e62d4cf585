/*
 * Declares a suspending, callable source of the player's OvpConfig.
 */
package com.dortano.player.sdk.provider

import com.sky.core.player.sdk.platform.ovp.OvpConfig

public interface OvpConfigProvider {

    public suspend operator fun invoke(): OvpConfig
}
