// Stand-in for the Conviva app tracker SDK's RequestCallback (SDK not served): the emitter's send
// result listener type.
package com.conviva.apptracker.network;

public interface RequestCallback {
}
