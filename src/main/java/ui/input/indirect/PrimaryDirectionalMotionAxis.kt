package ui.input.indirect

/**
 * Describes the primary motion axis for a directional motion device.
 */
@JvmInline
value class PrimaryDirectionalMotionAxis private constructor(private val value: Int) {
    /**
     * The private constructor limits values to these three. Equality compares the wrapped Int.
     */
    companion object {
        /**
         * Indicates the primary motion axis is unspecified, and that the device does not
         * have a predominant primary motion axis.
         */
        val Unspecified = PrimaryDirectionalMotionAxis(0)

        /**
         * Indicates the primary motion axis is horizontal
         */
        val Horizontal = PrimaryDirectionalMotionAxis(1)

        /**
         * Indicates the primary motion axis is vertical
         */
        val Vertical = PrimaryDirectionalMotionAxis(2)
    }

    /**
     * Prints the raw Int, so 1 means Horizontal and 2 means Vertical.
     */
    override fun toString() = "IndirectPointerEventPrimaryDirectionalMotionAxis(value=$value)"
}
