/*
 * Optional image strings for a phone and for tablet portrait and landscape, each null by default.
 */
package rsn

data class RSNBackgroundImage(
    val phone: String? = null,
    val tabletPortrait: String? = null,
    val tabletLandscape: String? = null
)
