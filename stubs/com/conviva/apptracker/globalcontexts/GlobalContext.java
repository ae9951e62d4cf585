// Stand-in for the Conviva app tracker SDK's GlobalContext (SDK not served): a set of context
// entities attached to every event.
package com.conviva.apptracker.globalcontexts;

public class GlobalContext {
}
