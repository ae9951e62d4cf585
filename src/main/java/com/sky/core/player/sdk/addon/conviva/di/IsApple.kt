/*
 * Always returns false, so any caller branching on this check takes its false branch.
 */
package com.sky.core.player.sdk.addon.conviva.di

internal fun isApple(): Boolean = false
