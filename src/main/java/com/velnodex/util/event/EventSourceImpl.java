/*
 * Keeps a set of listeners and hands each payload to all of them, wrapped in one Event shared by
 * every listener. Because a set holds them, adding the same listener twice registers it once.
 */
package com.velnodex.util.event;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventSourceImpl implements EventSource
{
    public final CopyOnWriteArraySet mListeners;

    public EventSourceImpl()
    {
        mListeners = new CopyOnWriteArraySet();
    }

    public final void notify( Object payload )
    {
        Event event = new Event( payload, 0 );
        // The copy-on-write iterator walks a snapshot, so listeners added or removed inside handle
        // do not change this pass.
        for ( Iterator iter = mListeners.iterator(); iter.hasNext(); )
        {
            ( (EventListener) iter.next() ).handle( event );
        }
    }

    public final void addListener( EventListener listener )
    {
        mListeners.add( listener );
    }

    public final boolean hasListeners()
    {
        return mListeners.size() > 0;
    }

    public final void removeListener( EventListener listener )
    {
        mListeners.remove( listener );
    }
}
