/*
 * Pairs a rail definition with its tile lookaheads and gives schedules a string-backed identifier.
 */
package app.catalog.model

import kotlin.jvm.JvmInline

data class Schedule(
    val rail: RailDefinition,
    val tileLookaheads: List<TileLookahead>,
) {
    @JvmInline
    @fo0.b_2
    value class Id(override val value: String) : ValueProvider
}
