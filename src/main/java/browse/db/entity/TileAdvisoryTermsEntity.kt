/*
 * Serializable pair of an advisory term's abbreviation and its description, both optional.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not the package path, identifies this class in encoded data.
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.TileAdvisoryTermsEntity")
@Instrumented
data class TileAdvisoryTermsEntity(
    val abbreviation: String?,

    val description: String?,
)
