package com.sky.core.player.addon.common.internal.di

import di.aware.DiContextAware

/**
 * The addon DI container handed to addons and their creators; callers resolve from its [di].
 */
interface AddonInjector : DiContextAware
