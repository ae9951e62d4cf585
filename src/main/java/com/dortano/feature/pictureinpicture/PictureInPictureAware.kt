package com.dortano.feature.pictureinpicture

/**
 * Marker type; screens implement a subinterface to change picture-in-picture handling.
 */
interface PictureInPictureAware {
    /**
     * Interface marking a feature screen as 'exempt' from Picture-in-picture.
     */
    interface PictureInPictureExempt : PictureInPictureAware
}
