/*
 * Serializable advisory value; every field may be null.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name stays fixed even if this class is renamed or moved.
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.AdvisoryJsonEntity")
@Instrumented
data class AdvisoryJsonEntity(

    val id: String?,
    val terms: List<TileAdvisoryTermsEntity>?,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?,
)
