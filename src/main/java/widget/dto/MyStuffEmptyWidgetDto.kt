/*
 * Holds optional portrait and landscape image strings; either key may be absent from the input and
 * then defaults to null.
 */
package widget.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys are portrait and landscape, not the Kotlin property names.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.widget.dto.MyStuffEmptyWidgetDto")
data class MyStuffEmptyWidgetDto(

    @SerialName("portrait")
    val imageUrlPortrait: String? = null,

    @SerialName("landscape")
    val imageUrlLandscape: String? = null
)
