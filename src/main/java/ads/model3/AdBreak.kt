/*
 * Models an ad break in two forms. Original holds the break as received, and SSAIModified holds it
 * after its start time has been moved, keeping the received start in originalStartTime. An
 * Original answers only one of effectiveStartTime and stitchedStartTime, chosen by streamType, and
 * throws for the other; SSAIModified answers both. makeCopy edits the shared fields without losing
 * the concrete subtype, and toModified converts an Original into an SSAIModified.
 */
package ads.model3

sealed class AdBreak {

    abstract val identifier: String?
    abstract val ads: List<Ad>
    abstract val totalDuration: Long
    abstract val positionWithinStream: AdPosition?
    abstract val playerType: AdSessionMode
    abstract val streamType: AdPlacementType
    abstract val startTime: Long
    abstract val eventSource: AdOrigin
    /**
     * Nullable. It defaults to null on Original but must be passed explicitly to SSAIModified.
     */
    abstract val cueDuration: Long?
    abstract val isDoubleBoxAdBreak: Boolean
    abstract val effectiveStartTime: Long
    abstract val stitchedStartTime: Long

    data class Original(
        override val identifier: String?,
        override val ads: List<Ad>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdSessionMode,
        override val streamType: AdPlacementType,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        override val cueDuration: Long? = null,
        override val isDoubleBoxAdBreak: Boolean = false,
    ) : AdBreak() {

        /**
         * This is valid only for Separate breaks; an InStream Original throws here. Callers must
         * check streamType first, or convert the break with toModified.
         */
        override val effectiveStartTime: Long
            get() = when (streamType) {
                AdPlacementType.InStream -> {
                    throw IllegalArgumentException("AdBreadData with InStream AdStreamType doesn't have a separate start time. Please check type")
                }
                AdPlacementType.Separate -> {
                    startTime
                }
            }

        /**
         * This is the mirror of effectiveStartTime: only InStream breaks answer, and a Separate
         * Original throws.
         */
        override val stitchedStartTime: Long
            get() = when (streamType) {
                AdPlacementType.InStream -> {
                    startTime
                }
                AdPlacementType.Separate -> {
                    throw IllegalArgumentException("AdBreadData with Separate AdStreamType doesn't have a stitched start time. Please convert to stitched ad break")
                }
            }
    }

    data class SSAIModified(
        override val identifier: String?,
        override val ads: List<Ad>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdSessionMode,
        override val streamType: AdPlacementType,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        override val cueDuration: Long?,
        override val isDoubleBoxAdBreak: Boolean,
        val originalStartTime: Long
    ) : AdBreak() {

        /**
         * Neither getter depends on streamType, so a modified break never throws. For example, an
         * Original with startTime 30000 passed through toModified(45000) gives effectiveStartTime
         * 45000 and stitchedStartTime 30000.
         */
        override val effectiveStartTime: Long
            get() = startTime
        override val stitchedStartTime: Long
            get() = originalStartTime

    }

    /**
     * Every parameter defaults to the current value, so callers name only the fields they change.
     * The result keeps the receiver's subtype. originalStartTime cannot be changed through this
     * method and is carried over as is.
     */
    fun makeCopy(
        identifier: String? = this.identifier,
        ads: List<Ad> = this.ads,
        totalDuration: Long = this.totalDuration,
        positionWithinStream: AdPosition? = this.positionWithinStream,
        playerType: AdSessionMode = this.playerType,
        streamType: AdPlacementType = this.streamType,
        startTime: Long = this.startTime,
        eventSource: AdOrigin = this.eventSource,
        cueDuration: Long? = this.cueDuration,
        isDoubleBoxAdBreak: Boolean = this.isDoubleBoxAdBreak,
    ): AdBreak {
        return when (this) {
            is SSAIModified -> {
                // Smart-cast to SSAIModified, so this is that class's copy, which also needs
                // originalStartTime.
                copy(
                    identifier = identifier,
                    ads = ads,
                    totalDuration = totalDuration,
                    positionWithinStream = positionWithinStream,
                    playerType = playerType,
                    streamType = streamType,
                    startTime = startTime,
                    eventSource = eventSource,
                    cueDuration = cueDuration,
                    isDoubleBoxAdBreak = isDoubleBoxAdBreak,
                    originalStartTime = originalStartTime,
                )
            }
            is Original -> {
                copy(
                    identifier = identifier,
                    ads = ads,
                    totalDuration = totalDuration,
                    positionWithinStream = positionWithinStream,
                    playerType = playerType,
                    streamType = streamType,
                    startTime = startTime,
                    eventSource = eventSource,
                    cueDuration = cueDuration,
                    isDoubleBoxAdBreak = isDoubleBoxAdBreak,
                )
            }
        }
    }

    // An already modified break is returned unchanged
    fun toModified(startTime: Long): SSAIModified {
        return when (this) {
            is SSAIModified -> {
                this
            }
            is Original -> {
                // The argument becomes the new startTime, and the received startTime is kept as
                // originalStartTime. streamType and all other fields are copied unchanged.
                SSAIModified(
                    identifier = identifier,
                    ads = ads,
                    totalDuration = totalDuration,
                    positionWithinStream = positionWithinStream,
                    playerType = playerType,
                    streamType = streamType,
                    startTime = startTime,
                    eventSource = eventSource,
                    cueDuration = cueDuration,
                    isDoubleBoxAdBreak = isDoubleBoxAdBreak,
                    originalStartTime = this.startTime,
                )
            }
        }
    }

    /**
     * The output shows neither the subtype nor originalStartTime. Each ad is printed through
     * Ad.toString.
     */
    override fun toString(): String {
        return "id=$identifier, " +
                "start=$startTime, " +
                "duration=$totalDuration, " +
                "ads=[" + ads.joinToString(",") + "]"
    }
}
