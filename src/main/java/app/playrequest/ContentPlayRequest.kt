/*
 * Content play request that passes the id and the common parameters unchanged to PlayRequest.
 */
package app.playrequest

import ovp.playback.PlayRequestCommonParams
import playback.request.PlayRequest

class ContentPlayRequest(
    contentID: String?,
    playRequestCommonParams: PlayRequestCommonParams
) :
    PlayRequest(contentID, playRequestCommonParams)
