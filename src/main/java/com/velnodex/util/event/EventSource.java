package com.velnodex.util.event;

/**
 * Only removal is exposed here; adding and notifying live on the implementation.
 */
public interface EventSource
{
    /**
     * Remove listener. <br>
     * If this listener is subscribed to the event source it
     * will stop being notified of the event.<br>
     * If this listener is not subscribed to the event source
     * this has no affect.
     * 
     * @param listener the listener to remove.
     */
    public void removeListener( EventListener listener );
}
