// Stand-in for the Conviva app tracker SDK's EventType (SDK not served): the kind of a payload.
package com.conviva.apptracker.event;

public enum EventType {
    DEFAULT
}
