/*
 * Pairs a proposition with a territory string as one immutable value.
 */
package com.sky.core.player.sdk.data

data class ClientInformation(val proposition: Proposition, val territory: String)
