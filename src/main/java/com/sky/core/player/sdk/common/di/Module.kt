/*
 * Fun interface letting a lambda supply a Kodein DI.Module for importing.
 */
package com.sky.core.player.sdk.common.di

import org.kodein.di.DI

public fun interface Module {
    public fun module(): DI.Module
}
