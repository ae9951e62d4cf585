/*
 * Pushes a ThumbnailState into the player UI, flagging availability by bitmap presence; a null
 * state changes nothing.
 */
package app.quavitia

import com.dortano.player.ui.quavitia.QuaviTiaWithAds

class ThumbnailPresenter(
    private val quaviTia: QuaviTiaWithAds,
) {

    fun bindState(state: ThumbnailState?) {
        state ?: return
        quaviTia.setThumbnailsAvailable(state.thumbnailBitmap != null)
        quaviTia.setThumbnailBitmap(state.thumbnailBitmap)
    }
}
