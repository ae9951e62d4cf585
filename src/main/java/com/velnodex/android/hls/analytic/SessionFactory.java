/*
 * Records the proxy server and the primary URL from the properties at construction. mPlayerUrl
 * therefore keeps that value even if primaryUrl is changed afterwards. The constructor logs the
 * proxy's listening port.
 */
package com.velnodex.android.hls.analytic;

import com.velnodex.util.Lang;
import com.velnodex.util.net.ProxyServer;

import util.xml.XmlKt;

public
final class SessionFactory
{
    public final ProxyServer mProxyServer;
    public final String      mPlayerUrl;

    public SessionFactory(ProxyServer proxyServer, Session$SessionProperties sessionProperties)
    {
        mProxyServer = proxyServer;
        mPlayerUrl = sessionProperties.getPrimaryUrl();
        XmlKt.d( 256, Lang.getLogTag(), "SessionFactory constructed (proxy is listening on port " + proxyServer.mPort + ")");
    }
}
