/*
 * Immutable sample of one navigation gesture, holding edge, progress, touch point and frame time,
 * with hand-written value equality, hashing and text form so that instances behave like a data
 * class.
 */
package app.navigation.event

public class NavigationEvent(
    val swipeEdge: Int = 2,
    val progress: Float = 0F,
    val touchX: Float = 0F,
    val touchY: Float = 0F,
    val frameTimeMillis: Long = 0L
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as NavigationEvent

        return touchX == other.touchX &&
            touchY == other.touchY &&
            progress == other.progress &&
            swipeEdge == other.swipeEdge &&
            frameTimeMillis == other.frameTimeMillis
    }

    /**
     * Folds the same five fields that equals compares, using the usual 31 multiplier, so equal
     * events always hash alike.
     */
    override fun hashCode(): Int {
        var result = touchX.hashCode()
        result = 31 * result + touchY.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + swipeEdge.hashCode()
        result = 31 * result + frameTimeMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigationEvent(touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=$swipeEdge, " +
            "frameTimeMillis=$frameTimeMillis)"
    }

    /**
     * Empty companion that gives callers a NavigationEvent.Companion to attach extension functions
     * to.
     */
    public companion object
}
