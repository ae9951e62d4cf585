/*
 * Derives flags for a list of breaks or a single break from their subtype, placement and source.
 */
package ads.model3

val List<AdBreak>.isAllInStream: Boolean
    get() {
        // An empty list counts as all in-stream.
        if (isEmpty()) {
            return true
        }
        // Any SSAIModified break makes this false, even one that is InStream.
        return all { it is AdBreak.Original && it.streamType == AdPlacementType.InStream }
    }

val AdBreak.isPreRoll: Boolean
    get() {
        return isVamAd && positionWithinStream?.type == AdPositionType.PreRoll
    }

val AdBreak.isVamAd: Boolean
    get() {
        return eventSource.source == AdSource.VAM
    }
