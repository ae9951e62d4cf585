/*
 * Wraps a single spotlight flag, false by default, with hand-written value equality, so placements
 * with the same flag compare equal and hash alike.
 */
package com.selnelix.domain.node.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

@KSerializable
@Instrumented
class CampaignPlacement(
    internal val spotlight: Boolean = false,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and other types are unequal.
        if (other !is CampaignPlacement) return false
        return spotlight == other.spotlight
    }

    override fun hashCode(): Int = spotlight.hashCode()

    override fun toString(): String {
        return "CampaignPlacement(spotlight=$spotlight)"
    }
}
