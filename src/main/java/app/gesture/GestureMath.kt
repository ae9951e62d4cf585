package app.gesture

import android.graphics.Point

/**
 * Returns degrees in 0 to 360, counter-clockwise from the positive x axis with up as positive.
 */
fun angleBetween(x1: Float, y1: Float, x2: Float, y2: Float): Double {
    // Invert y2-y1, as Android axis is top-left origin
    var angle = Math.atan2((y1 - y2).toDouble(), (x2 - x1).toDouble()) + Math.PI // Range 0 to 2*PI
    // Adding PI and then 180 degrees is a full 360 turn, so after the modulo this is the plain
    // atan2 angle. A rightward swipe gives 0, an upward swipe 90.
    angle = angle * 180 / Math.PI + 180     // Convert to degrees, shifted by 180
    val mod = angle % 360
    return mod // Wrap into the range 0 to 360
}

fun directionBetween(point1: Point, point2: Point): SwipeDirection {
    val angle = angleBetween(point1.x.toFloat(), point1.y.toFloat(), point2.x.toFloat(), point2.y.toFloat())
    return SwipeDirection.fromAngle(angle)
}
