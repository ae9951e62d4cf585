/*
 * Declares an empty interface that ThumbnailState uses as its image type.
 */
package app.playback

interface ThumbnailImage
