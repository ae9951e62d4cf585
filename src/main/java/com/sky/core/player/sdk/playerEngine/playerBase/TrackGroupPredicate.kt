/*
 * Singleton predicate that is true only for SampleGroup instances and false for null.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import media.SampleGroup

object TrackGroupPredicate : (Any?) -> Boolean {
    override fun invoke(p1: Any?) = p1 is SampleGroup
}
