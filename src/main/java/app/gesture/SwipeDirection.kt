/*
 * Classifies an angle in degrees into one of four swipe directions, using 90-degree sectors
 * centred on each axis.
 */
package app.gesture

enum class SwipeDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT;

    companion object {
        private fun inRange(angle: Double, init: Float, end: Float): Boolean {
            return angle >= init && angle < end
        }

        /**
         * Sectors are half-open and checked in order, so 135 gives LEFT, 315 gives RIGHT, and
         * angles outside 0 to 360 also fall to LEFT.
         */
        fun fromAngle(angle: Double): SwipeDirection {
            return when {
                inRange(angle, 45f, 135f) -> UP
                inRange(angle, 0f, 45f) || inRange(angle, 315f, 360f) -> RIGHT
                inRange(angle, 225f, 315f) -> DOWN
                else -> LEFT
            }
        }
    }
}
