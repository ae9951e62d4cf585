/*
 * Builds RoundRect values from edges and corner radii, turns them back into a plain bounding
 * Rect2, and tests whether every corner shares one radius. Radii are packed Longs with x in the
 * upper 32 bits and y in the lower 32.
 */
package ui.geometry

internal fun roundRect(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    radiusX: Float,
    radiusY: Float,
): RoundRect {
    // Masking to 32 bits stops a negative float's sign-extended bits from overwriting the upper
    // half.
    val r = CornerRadius(
        ((radiusX.toRawBits().toLong() and 0xFFFFFFFFL) shl 32) or (radiusY.toRawBits().toLong() and 0xFFFFFFFFL)
    )
    return RoundRect(left, top, right, bottom, r, r, r, r)
}

internal fun roundRectFromRect(
    rect: Rect2,
    topLeft: CornerRadius,
    topRight: CornerRadius,
    bottomRight: CornerRadius,
    bottomLeft: CornerRadius,
): RoundRect = RoundRect(
    left = rect.left,
    top = rect.top,
    right = rect.right,
    bottom = rect.bottom,
    topLeft = topLeft,
    topRight = topRight,
    bottomRight = bottomRight,
    bottomLeft = bottomLeft,
)

/**
 * Unpacks the single radius and repacks it through roundRect, so all four corners get it.
 */
internal fun roundRectWithRadius(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    cornerRadius: Long,
): RoundRect = roundRect(
    left = left,
    top = top,
    right = right,
    bottom = bottom,
    radiusX = cornerRadius.unpackFirstFloat(),
    radiusY = cornerRadius.unpackSecondFloat(),
)

internal fun RoundRect.boundingRect(): Rect2 =
    Rect2(left, top, right, bottom)

/**
 * True only when topLeft's x and y halves match and the other corners equal it bit for bit, so 0f
 * and -0f differ.
 */
internal fun RoundRect.isSimple(): Boolean {
    val r = topLeft.packedValue
    // x and y radii are compared by their raw bits
    return (r ushr 32) == (r and 0xFFFFFFFFL) && r == topRight.packedValue && r == bottomRight.packedValue && r == bottomLeft.packedValue
}
