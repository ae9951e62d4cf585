package app.cast.model

/**
 * An enum indicating the type of Binge UI shown.
 */
enum class BingeVariant {
    /**
     * The old Binge UI.
     */
    BingeLegacy,

    /**
     * The newer Binge UI, chosen instead of BingeLegacy.
     */
    BingeRedesign
}
