/*
 * Runs a ModulesBuilder block bound to this DI.Builder, enabling +module syntax.
 */
@file:JvmName("ModuleKt")

package com.sky.core.player.sdk.common.di

import org.kodein.di.DI

public fun DI.Builder.modules(builder: ModulesBuilder.() -> Unit) {
    builder(ModulesBuilder(this))
}
