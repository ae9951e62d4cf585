package ads.model

/**
 *  [SsaiMode] is an enum that represents the configuration of Server Side Ad Insertion.
 *
 *  There are 2 possible values:
 *  - [AutomaticSSAI] -> The server will insert the ads in the manifest, according to specific cue points
 *  - [None] -> No SSAI solution is proposed
 */
enum class SsaiMode {
    /**
     * Ads are stitched into the manifest by the server at cue points.
     */
    AutomaticSSAI,
    None,
}
