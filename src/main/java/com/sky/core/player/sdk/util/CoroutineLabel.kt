package com.sky.core.player.sdk.util

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineName

/**
 * Internal utility class designed to add a default label (in the form of A, B, C...Z) to all coroutine names
 */
class CoroutineLabel(val label: String = nextLabel()) {

    fun coroutineName(name: String) = CoroutineName("$name-$label")
    fun withLabel(tag: String) = "$tag#$label"

    private companion object LabelIdGenerator {
        val nextId = AtomicInteger(1)

        /**
         * Bijective base-26 naming: 1 gives A, 26 gives Z, 27 gives AA, 28 gives AB.
         */
        fun nextLabel(): String {
            var i = nextId.getAndIncrement()
            return buildString {
                while (i > 0) {
                    // Decrementing first makes the digits run 1 to 26 rather than 0 to 25, so no
                    // label ever contains a zero digit.
                    i--
                    insert(0, 'A' + i % 26);
                    i /= 26
                }
            }
        }
    }
}

/** [tag] marked with this label (see [CoroutineLabel.withLabel]); [tag] alone when there is no label. */
fun CoroutineLabel?.labelFor(tag: String): String = this?.withLabel(tag) ?: tag
