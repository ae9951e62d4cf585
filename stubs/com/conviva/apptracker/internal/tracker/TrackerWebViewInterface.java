// Stand-in for the Conviva app tracker SDK's TrackerWebViewInterface (SDK not served): the object a
// WebView exposes to its pages. Without the SDK's tracker, page events are not forwarded.
package com.conviva.apptracker.internal.tracker;

public class TrackerWebViewInterface {
}
