/*
 * Sealed marker type that AndroidLogger implements; implementations must share its module and
 * package.
 */
package com.sky.core.player.sdk.logging

import com.sky.core.player.sdk.util.PrivateCoreVideoApi

@PrivateCoreVideoApi
sealed interface CvsdkLogger
