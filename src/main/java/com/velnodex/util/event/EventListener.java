package com.velnodex.util.event;

/**
 * Implementations are called synchronously on the notifying thread.
 */
public interface EventListener
{
    /**
     * Event handler called when subscribed event occurs.
     * 
     * @param event event.
     */
    public abstract void handle( Event event );
}
