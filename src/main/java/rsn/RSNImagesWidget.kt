/*
 * Holds a list of background images, which is empty by default.
 */
package rsn

data class RSNImagesWidget(
    val images: List<RSNBackgroundImage> = emptyList()
)
