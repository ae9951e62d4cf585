package com.velnodex.util.net;

import com.velnodex.android.xml.PlaylistPayload;

/**
 * Holds what the proxy made of the last master manifest it relayed (null when it could not be
 * processed); the session factory reads it once the transfer is reported.
 */
public final class ProxyServer$ResponseHandler {
    public PlaylistPayload mPlaylistPayload;
}
