package app.imaging

import android.graphics.Bitmap
import ui.sizing.ImageSize

/**
 * Defines an image transformation that can be applied to a loaded [Bitmap].
 *
 * Implement this class to create custom transformations such as rounded corners, color removal, or blurring.
 * Transformations are compared and hashed by their [cacheKey].
 */
abstract class ImageTransformation {
    /**
     * A unique key representing the transformation.
     *
     * Two transformations with the same key are considered equal.
     */
    abstract val cacheKey: String

    /**
     * Transforms the [input] bitmap.
     *
     * This is a suspending function, allowing for asynchronous work if needed (e.g. heavy computation).
     *
     * @param input The source bitmap.
     * @param size The size of the image.
     * @return The transformed bitmap.
     */
    abstract suspend fun transform(
        input: Bitmap,
        size: ImageSize,
    ): Bitmap

    /**
     * Identity short-circuits first; otherwise any two subclasses, even of different types, are
     * equal when their cache keys match.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
            other is ImageTransformation &&
            cacheKey == other.cacheKey

    /**
     * Hashes only the cache key so it stays consistent with equals for use in maps and sets.
     */
    override fun hashCode(): Int = cacheKey.hashCode()

    /**
     * Uses the runtime subclass name, so logs show which transformation carries the key.
     */
    override fun toString(): String = "${this::class.simpleName}(cacheKey=$cacheKey)"
}
