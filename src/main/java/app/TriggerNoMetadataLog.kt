/*
 * Fixed log text for a triggered action that has no trigger metadata and no fallback.
 */
package app

import kotlin.jvm.functions.Function0

object TriggerNoMetadataLog : Function0<String> {
    override fun invoke() = "Triggered action has no trigger metadata and cannot fallback. Doing nothing."
}
