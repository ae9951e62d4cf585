/*
 * Immutable holder for one payload object handed to event listeners; both constructors store only
 * the payload.
 */
package com.velnodex.util.event;

public final class Event
{
    public Event( Object payload )
    {
        mPayload = payload;
    }

    // The second argument is ignored
    public Event( Object payload, int ignored )
    {
        mPayload = payload;
    }

    public final Object mPayload;
}
