/*
 * Builds a download-init request in the shape of a VOD play request, passing null for the third
 * and fourth super-constructor arguments.
 */
package com.sky.sps.api.downloads.init;

import com.sky.sps.api.play.payload.SpsDevice;
import com.sky.sps.api.play.vod.SpsPlayVodRequestPayload;

public class SpsInitDLRequestPayload extends SpsPlayVodRequestPayload {

    public SpsInitDLRequestPayload(String contentId, SpsDevice device, Integer streamPosition) {
        super(contentId, device, null, null, streamPosition);
    }

}
