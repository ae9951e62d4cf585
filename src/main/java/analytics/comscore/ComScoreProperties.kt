/*
 * Base for ComScore property sets; toStringMap rekeys each entry by its label string, so labels
 * sharing a string collapse into one entry.
 */
package analytics.comscore

import app.comscore.ComScoreLabel

internal abstract class ComScoreProperties protected constructor(private val properties: Map<ComScoreLabel, String>) {

    fun toStringMap(): Map<String, String> {
        return properties.map { (k, v) -> k.label to v }.toMap()
    }
}
