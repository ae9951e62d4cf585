/*
 * A helper that tells whether a rail state is the peek variant.
 */
package binge.rail

import binge.rail.PlayerTorviVikState.TorviVikState

internal fun TorviVikState.isRailPeek() = this is TorviVikState.Peek
