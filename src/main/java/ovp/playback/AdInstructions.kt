/*
 * Holds the two optional ad-insertion flags from the playback response; AdInstructionsDeserializer
 * does the parsing, and any flag it cannot read stays null.
 */
package ovp.playback

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(AdInstructionsDeserializer::class)
data class AdInstructions(

        @SerializedName("dai_PreRollEnabled")
        val daiPreRollEnabled: Boolean? = null,

        @SerializedName("dai_MidRollEnabled")
        val daiMidRollEnabled: Boolean? = null
)
