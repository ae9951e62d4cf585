/*
 * Singleton predicate that is true only for MediaMarker instances and false for null.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import media.MediaMarker

object MediaMarkerPredicate : (Any?) -> Boolean {
    override fun invoke(p1: Any?) = p1 is MediaMarker
}
