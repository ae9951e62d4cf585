package com.sky.sps.api.play.payload

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Class for containing Ad Instructions objects for an SPS Play Response
 *
 * @property daiPreRollEnabled whether DAI pre roll is enabled
 * @property daiMidRollEnabled whether DAI mid roll is enabled
 */
@JsonAdapter(AdInstructionsDeserializer::class)
internal data class AdInstructions(
    @SerializedName(DAI_PRE_ROLL_ENABLED) val daiPreRollEnabled: Boolean? = null,
    @SerializedName(DAI_MID_ROLL_ENABLED) val daiMidRollEnabled: Boolean? = null,
)

/**
 * These keys are used both by the field annotations and by AdInstructionsDeserializer, so they
 * must stay in step.
 */
internal const val DAI_PRE_ROLL_ENABLED = "dai_PreRollEnabled"
internal const val DAI_MID_ROLL_ENABLED = "dai_MidRollEnabled"
