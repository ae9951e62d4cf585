/*
 * Holds the mutable configuration for a session: URLs, timeouts, the redirect limit, the user
 * agent, proxy and prefetch flags. Every setter writes one field and returns this, so calls can be
 * chained. Getters read the fields back as they are. The debug-flag methods are the exception:
 * they change the static XmlKt.DEBUG_FLAGS, which is shared by every instance.
 */
package com.velnodex.android.hls.analytic;

import com.velnodex.util.net.SecureConnection;

import util.xml.XmlKt;

/**
 *    This abstract class represents the base properties for
 *    session objects.
 * @exclude
 */
public abstract
class Session$SessionProperties
{
	public boolean mForceHttpsPolling;
	public int mConnectTimeout = 5000;
	public String mUserAgent;
	public boolean mKeepProxyAlive;
	public int mReadTimeout  = 5000;
	public int mRequestTimeout = 15000;
	/**
	 * One flag sits behind three setter names and three getter names, so the last of those setters
	 * called decides all three getters.
	 */
	public boolean mPrefetchNonlinearResources = true;
	public int mRedirects = 3;
	public String mPrimaryUrl;
	public String mSecondaryUrl;
	public SecureConnection mProtectedConnection;

	/**
	 * Only the primary URL is set here; the secondary URL stays null. Session.completeWithStatus
	 * switches the player to the secondary URL only when it is non-empty and the state is not
	 * INITIALISED.
	 */
	public Session$SessionProperties(String primaryUrl)
	{
		mPrimaryUrl = primaryUrl;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties MaxNumberOfHttpRedirects(int val)
	{
		mRedirects = val;
		return this;
	}

	public Session$SessionProperties addDebugFlags(int flags)
	{
		// ORs the bits into the existing mask, so earlier flags stay set. For example, a mask of
		// 16 followed by addDebugFlags(256) gives 272. Because the mask is static, the change
		// applies to every session.
		XmlKt.DEBUG_FLAGS |= flags;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties connectTimeout(int val)
	{
		mConnectTimeout = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties debugFlags(int val)
	{
		// Replaces the whole static mask, unlike addDebugFlags, so any bits set earlier are
		// cleared.
		XmlKt.DEBUG_FLAGS = val;
		return this;
	}

	/**
	 * When the primary URL is supplied over http, this option
	 * will override the SDK default behaviour and request
	 * analytics over https.
	 */
	public Session$SessionProperties forceHttpsPolling(boolean val)
	{
		mForceHttpsPolling = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties keepProxyAlive(boolean val)
	{
		mKeepProxyAlive = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties prefetchIFrameResources(boolean val)
	{
		mPrefetchNonlinearResources = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties prefetchNonlinearResources(boolean val)
	{
		mPrefetchNonlinearResources = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties prefetchStaticResources(boolean val)
	{
		mPrefetchNonlinearResources = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties primaryUrl(String val)
	{
		mPrimaryUrl = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties protectedConnection(SecureConnection protectedConn)
	{
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties readTimeout(int val)
	{
		mReadTimeout = val;
		return this;
	}

	/**
	 * requestTimeout
	 * @exclude
	 */
	public Session$SessionProperties requestTimeout(int val)
	{
		mRequestTimeout = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties secondaryUrl(String val)
	{
		mSecondaryUrl = val;
		return this;
	}

	/**
	 * @hide
	 */
	public Session$SessionProperties userAgent(String userAgent)
	{
		mUserAgent = userAgent;
		return this;
	}

	/**
	 * @hide
	 */
	public int getConnectTimeout()
	{
		return mConnectTimeout;
	}

	/**
	 * @hide
	 */
	public boolean getForceHttpsPolling()
	{
		return mForceHttpsPolling;
	}

	/**
	 * @hide
	 */
	public boolean getKeepProxyAlive()
	{
		return mKeepProxyAlive;
	}

	/**
	 * @hide
	 */
	public int getMaxNumberOfHttpRedirects()
	{
		return mRedirects;
	}

	/**
	 * @hide
	 */
	public boolean getPrefetchIFrames()
	{
		return mPrefetchNonlinearResources;
	}

	/**
	 * @hide
	 */
	public boolean getPrefetchStaticResources()
	{
		return mPrefetchNonlinearResources;
	}

	/**
	 * @hide
	 */
	public boolean getPrefetchNonlinearResources()
	{
		return mPrefetchNonlinearResources;
	}

	/**
	 * @hide
	 */
	public String getPrimaryUrl()
	{
		return mPrimaryUrl;
	}

	/**
	 * @hide
	 */
	public SecureConnection getProtectedConnection()
	{
		return null;
	}

	/**
	 * @hide
	 */
	public Integer getReadTimeout()
	{
		// The int field is autoboxed into an Integer on return.
		return mReadTimeout;
	}

	/**
	 * @hide
	 */
	public Integer getRequestTimeout()
	{
		return mRequestTimeout;
	}

	/**
	 * @hide
	 */
	public String getSecondaryUrl()
	{
		return mSecondaryUrl;
	}

	/**
	 * @hide
	 */
	public String getUserAgent()
	{
		return mUserAgent;
	}

}// class SessionProperties
