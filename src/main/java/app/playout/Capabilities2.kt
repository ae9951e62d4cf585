/*
 * Describes a stream's transport, protection, codecs, container and colour space, with every field
 * but transport defaulting to empty or Unknown. create derives transport from the manifest URL and
 * protection from the DRM type.
 */
package app.playout

import app.player3.DrmType

data class Capabilities2(
    val transport: String,
    val protection: String = "",
    val vCodec: VideoCodec = VideoCodec.Unknown,
    val aCodec: AudioCodec = AudioCodec.Unknown,
    val container: String = "",
    val colorSpace: VideoColorSpace = VideoColorSpace.Unknown
) {
    override fun toString() =
        "Capabilities(transport=$transport, protection=$protection, vCodec=$vCodec, aCodec=$aCodec, container=$container, colorSpace=$colorSpace)"

    companion object {
        /**
         * transport holds the name of the StreamFormat constant chosen from the URL, not the URL
         * itself.
         */
        fun create(manifestUrl: String, drmType: DrmType) = Capabilities2(
            transport = StreamFormat.fromManifestUrl(manifestUrl).name,
            protection = drmType.name
        )
    }
}
