package ui.sizing

/** Resolves the size at which an image should be loaded. */
interface SizeResolver {

    /**
     * May suspend; view-based resolvers wait for a pre-draw pass.
     */
    suspend fun awaitSize(): ImageSize

    companion object {

        @JvmField
        val UNSPECIFIED: SizeResolver = fixed(ImageSize.UNSPECIFIED)
    }
}
