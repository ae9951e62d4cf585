/*
 * Event listener that receives a transfer event whose payload is TransferDetails. Unless
 * keepProxyAlive is set, it first stops the proxy: it clears the running flag, marks the shutdown
 * as client-initiated and closes the server socket. It then submits a SessionLive$2 task to the
 * shared single-thread Session.EXECUTOR. That task gets the properties, the transfer details, the
 * handler's playlist payload and the downstream listener.
 */
package com.velnodex.android.hls.analytic;

import com.velnodex.android.xml.PlaylistPayload;
import com.velnodex.util.Constant;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.ProxyServer;
import com.velnodex.util.net.ProxyServer$ResponseHandler;
import com.velnodex.util.net.TransferDetails;

import java.io.IOException;

import util.xml.XmlKt;

/**
 *    Closes the proxy unless it is kept alive and starts the live or
 *    live-pause session for the transferred playlist.
 */
public final class SessionFactory$1
	implements EventListener
{

	@Override
	public void handle(Event args)
	{
		Object       payload    = args.mPayload;


		if ( !this.properties.getKeepProxyAlive() )
		{
			proxyServer.mRunning = false;
			ProxyServer.mClientInitiatedShutdown = true;

			try
			{
				// Any IOException from closing the socket is swallowed, so the session task is
				// still submitted.
				proxyServer.mServerSocket.close();
			}
			catch (IOException e)
			{
			}

			XmlKt.d( 256, Constant.getLogTag(), "proxy socket closed");
		}
		com.velnodex.android.xml.PlaylistPayload playlistPayload = (PlaylistPayload) this.handler.mPlaylistPayload;
		// The cast assumes the event payload is TransferDetails; any other payload type throws
		// ClassCastException here.
		com.velnodex.util.net.TransferDetails details = (TransferDetails) payload;

		// variant 0 starts a live session, any other a live-pause session
		if ( variant == 0 )
		{
			Session.EXECUTOR.submit(new SessionLive$2(properties, details, playlistPayload, listener));
		}
		else
		{
			// The arguments are in a different order from the branch above, which selects the
			// other SessionLive$2 constructor.
			Session.EXECUTOR.submit(new SessionLive$2(listener, properties, details, playlistPayload));
		}
	}

	public final int variant;

	public final EventListener listener;

	public final ProxyServer proxyServer;

	public final ProxyServer$ResponseHandler handler;

	public final Session$SessionProperties properties;

	public SessionFactory$1(Session$SessionProperties properties, ProxyServer proxyServer, EventListener listener, ProxyServer$ResponseHandler handler, int variant)
	{
		this.variant = variant;
		this.properties = properties;
		this.proxyServer = proxyServer;
		this.listener = listener;
		this.handler = handler;
	}
}
