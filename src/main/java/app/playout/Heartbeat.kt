/*
 * Holds a heartbeat URL plus frequency and allowed-missed counts, all required and non-null.
 */
package app.playout

data class Heartbeat(val url: String, val frequency: Int, val allowedMissed: Int)
