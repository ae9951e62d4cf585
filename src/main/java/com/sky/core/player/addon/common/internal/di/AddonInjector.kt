package com.sky.core.player.addon.common.internal.di

import org.kodein.di.DIAware

/**
 * The addon DI container handed to addons and their creators; callers resolve from its [di].
 */
interface AddonInjector : DIAware
