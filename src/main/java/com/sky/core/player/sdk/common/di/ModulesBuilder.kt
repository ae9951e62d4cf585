/*
 * Writing +module inside the block imports module() into the wrapped builder.
 */
package com.sky.core.player.sdk.common.di

import org.kodein.di.DI

public class ModulesBuilder(
    private val diBuilder: DI.Builder
) {
    public operator fun Module.unaryPlus() {
        diBuilder.import(module())
    }
}
