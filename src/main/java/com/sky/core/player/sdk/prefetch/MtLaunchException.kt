/*
 * Exception with a single fixed message about failing to launch the MT service.
 */
package com.sky.core.player.sdk.prefetch

internal class MtLaunchException : Exception("SSAI released: unable to launch MT service")
