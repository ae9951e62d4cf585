/*
 * Pairs a Proposition with a territory string as one immutable value.
 */
package app.player3

import com.sky.core.player.sdk.data.Proposition

data class ClientInformation(
    val proposition: Proposition,
    val territory: String
)
