package ui.sizing

/**
 * The fixed [SizeResolver] that [fixed] returns: every call answers the same [size].
 * Written from its one caller ([fixed] in SizeResolvers.kt), under the name it calls.
 */
internal data class AdBreakListener(private val size: ImageSize) : SizeResolver {

    override suspend fun awaitSize(): ImageSize = size
}
