package app.playout

data class AdInstructions(
    val daiPreRollEnabled: Boolean,
    val daiMidRollEnabled: Boolean,
) {
    /**
     * Computed once at construction; true if either pre-roll or mid-roll DAI is on.
     */
    val anyDaiEnabled: Boolean = daiPreRollEnabled || daiMidRollEnabled

    /**
     * Falls back to the default values (pre-roll disabled, mid-roll enabled)
     * for any field that is absent.
     */
    constructor(daiPreRollEnabled: Boolean?, daiMidRollEnabled: Boolean?) : this(
        daiPreRollEnabled ?: DEFAULT.daiPreRollEnabled, daiMidRollEnabled ?: DEFAULT.daiMidRollEnabled
    )

    companion object {
        private val DEFAULT = AdInstructions(false, true)
        val default: AdInstructions get() = DEFAULT
        // A missing instruction set counts as pre-roll off, mid-roll on.
        fun AdInstructions?.orDefault() = this ?: default
    }
}
