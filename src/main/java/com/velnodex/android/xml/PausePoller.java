/*
 * Repeatedly polls a pause URL through a UrlPoller whose responses go to the shared handler with
 * id 0. That handler schedules each next poll from the Retry-After header while mRunning is true.
 * start issues the first poll and stop cancels pending ones.
 */
package com.velnodex.android.xml;

import com.velnodex.util.Lang;
import com.velnodex.util.poller.UrlPoller;

import util.xml.XmlKt;

/**
 * Poll for pause content
 */
public final class PausePoller
{			
    public Object mUrlPoller;

    public boolean mRunning;

	/**
	 * Builds the poller normally, then overrides mRunning; passing true makes start skip the first
	 * poll.
	 */
	public PausePoller(boolean running, String urlPoller)
	{
		this(urlPoller);
		mRunning = running;
	}

	public PausePoller(String pauseUrl) 
	{		
		this.mUrlPoller = new UrlPoller(pauseUrl);
		
        XmlKt.d(256, Lang.getLogTag(), "(Pause) Poller initialising with url: " + pauseUrl);
		
        // Poll responses are handled by the shared listener (pause poller handler)
		((UrlPoller) mUrlPoller).addListener(new PausePoller$1(this, 0));
	}

    public final synchronized void start()
    {
    	if(!mRunning)
    	{
    		mRunning = true;
    		((UrlPoller) mUrlPoller).poll();
            XmlKt.d(256, Lang.getLogTag(), "(Pause) Poller started");    		
    	}
    }

	public final synchronized void stop()
	{
		if(mRunning)
		{
			((UrlPoller) mUrlPoller).cancelAllPolls();
			mRunning = false;
			XmlKt.d(256, Lang.getLogTag(), "(Pause) Poller stopped");
		}
	}
}
