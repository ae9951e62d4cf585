/*
 * Predicates over SystemState. Background always reports not logged in and not connected, since
 * only Foreground carries those flags.
 */
package com.dortano.feature.asyncnotifications.broker

public fun SystemState.isBackground(): Boolean =
    this is SystemState.Background

public fun SystemState.isForeground(): Boolean =
    this is SystemState.Foreground

public fun SystemState.isNetworkConnected(): Boolean =
    this is SystemState.Foreground && this@isNetworkConnected.networkConnected

public fun SystemState.isUserLoggedIn(): Boolean =
    this is SystemState.Foreground && this@isUserLoggedIn.userAuthenticated
