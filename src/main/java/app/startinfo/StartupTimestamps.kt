/*
 * Gathers optional startup timestamps into named fields, each null when its source value is
 * absent.
 */
package app.startinfo

data class StartupTimestamps(
    val launch: Long?,
    val fork: Long?,
    val bindApplication: Long?,
    val applicationOnCreate: Long?,
    val initialRenderThreadFrame: Long?,
    val surfaceFlingerCompositionComplete: Long?,
    val firstFrame: Long?,
) {
    companion object {
        /**
         * Reads keys 0, 1, 3, 2, 6, 7 and 4 in field order, so key 5 and any other keys in the map
         * are ignored.
         */
        fun fromTimestamps(timestamps: Map<Int, Long>): StartupTimestamps = StartupTimestamps(
            launch = timestamps[0],
            fork = timestamps[1],
            bindApplication = timestamps[3],
            applicationOnCreate = timestamps[2],
            initialRenderThreadFrame = timestamps[6],
            surfaceFlingerCompositionComplete = timestamps[7],
            firstFrame = timestamps[4],
        )
    }
}
