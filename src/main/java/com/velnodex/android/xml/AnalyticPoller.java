/*
 * Polls an analytics URL through a UrlPoller and republishes each new VAST or VMAP payload to its
 * own listeners. The main constructor registers the shared handler (PausePoller$1 with id 3) on
 * the poller. That handler parses each response, schedules the next poll while mRunning is set,
 * and notifies listeners through the EventSourceImpl in mEventSourceDelegate, which addListener
 * and removeListener manage. start issues the first poll; shutdown cancels pending polls and
 * releases the poller.
 */
package com.velnodex.android.xml;

import com.velnodex.util.Lang;
import com.iab.omid.library.nbcuni1.adsession.CreativeType;
import com.iab.omid.library.nbcuni1.adsession.ImpressionType;
import com.iab.omid.library.nbcuni1.adsession.Owner;
import com.velnodex.android.hls.analytic.Session;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSource;
import com.velnodex.util.event.EventSourceImpl;
import com.velnodex.util.poller.UrlPoller;

import util.xml.XmlKt;

/**
 * Poll analytics as VAST or VMAP xml
 */
public final class AnalyticPoller implements EventSource
{		
    public final Object mSession;

    public final Object mEventSourceDelegate;
    
    public Object mUrlPoller;

    public boolean mRunning;
    
    public Object mLastResponse;
    
    /**
     * Assigns the given objects directly and registers no response handler. The Object fields are
     * later cast to UrlPoller, EventSourceImpl and Session, so those casts fail unless matching
     * objects are stored here.
     */
    public AnalyticPoller(CreativeType session, ImpressionType urlPoller, Owner eventSourceDelegate, Owner lastResponse) {
    	mSession = session;
    	mUrlPoller = urlPoller;
    	mEventSourceDelegate = eventSourceDelegate;
    	mLastResponse = lastResponse;
    	mRunning = false;
	}
    
	public AnalyticPoller(String analyticUrl, Session session) 
	{		
		this.mEventSourceDelegate = new EventSourceImpl();
		
		this.mSession = session;
		
        XmlKt.d(256, Lang.getLogTag(), "Analytic Poller initialising with url: " + analyticUrl);
        
        session.mSessionProperties.getProtectedConnection();
        this.mUrlPoller = new UrlPoller(analyticUrl);
		
        // Poll responses are handled by the shared listener (analytic poller handler)
		((UrlPoller) mUrlPoller).addListener(new PausePoller$1(this, 3));
	}

	/**
	 * Stops Analytic polling and releases all resources
	 */
	public final void shutdown() 
	{
		// Only a running poller has pending polls to cancel; the underlying poller is shut down
		// afterwards whether or not it was running.
		synchronized (this) 
		{
			if(mRunning)
			{
				((UrlPoller) mUrlPoller).cancelAllPolls();
				mRunning = false;
				XmlKt.d(256, Lang.getLogTag(), "Analytic Poller stopped");
			}
		}
		
		((UrlPoller) mUrlPoller).shutdown();
        XmlKt.d(256, Lang.getLogTag(), "Analytic Poller shutdown");
	}
	
    public final synchronized void start()
    {
    	if(!mRunning)
    	{
    		// mRunning is set before the first poll so the response handler sees the poller as
    		// running and keeps rescheduling.
    		mRunning = true;
    		((UrlPoller) mUrlPoller).poll();
            XmlKt.d(256, Lang.getLogTag(), "Analytic Poller started");    		
    	}
    }

	public final void addListener(EventListener listener) 
	{
		((EventSourceImpl) this.mEventSourceDelegate).addListener(listener);
	}

	@Override
	public final void removeListener(EventListener listener) 
	{
		((EventSourceImpl) this.mEventSourceDelegate).removeListener(listener);
	}
}
