/*
 * Packs a width and height into a size, and derives a center point and a rect from a size.
 */
package ui.geometry

internal fun sizeOf(width: Float, height: Float): SizeKt = SizeKt(
    ((width.toRawBits().toLong() and 0xFFFFFFFFL) shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
)

/**
 * Halves each dimension, so 100 by 40 gives offset (50, 20).
 */
internal fun SizeKt.center(): Offset = Offset(
    (((packedValue.unpackFirstFloat() / 2f).toRawBits().toLong() and 0xFFFFFFFFL) shl 32) or
        ((packedValue.unpackSecondFloat() / 2f).toRawBits().toLong() and 0xFFFFFFFFL)
)

internal fun SizeKt.centeredRect(): Rect2 = rectOf(Offset.Zero, this)
