/*
 * Smallest track contract, an identifier and a MIME type, extended by typed tracks.
 */
package com.comcast.helio.track;

public interface Track {

    String getId();

    String getMimeType();
}
