/*
 * Places an ad by index among totalNumber ads and roll type.
 */
package ads.model3

data class AdPosition(
    val index: Int,
    val totalNumber: Int,
    val type: AdPositionType
)
