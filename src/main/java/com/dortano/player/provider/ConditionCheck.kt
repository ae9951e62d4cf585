/*
 * A single no-argument check that answers true or false when invoked.
 */
package com.dortano.player.provider

fun interface ConditionCheck {
    operator fun invoke(): Boolean
}
