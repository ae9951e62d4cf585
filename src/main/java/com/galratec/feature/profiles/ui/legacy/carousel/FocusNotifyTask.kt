package com.galratec.feature.profiles.ui.legacy.carousel

/** Internal task that posts focus change on layout completion. */
internal class FocusNotifyTask(
    private val carousel: ProfilesCarousel,
    private val position: Int,
) : Runnable {

    override fun run() {
        // Throws if there is no pager; only posted from scrollToPage through binding.viewPager.
        carousel.binding.viewPager!!.requestTransform()
        carousel.focusListener?.invoke(position, 0f)
    }
}
