// Stand-in for the Fire TV Integration SDK's playback receiver (the SDK is a jar that no registry
// serves): the device side's answer channel for a recent-playback request. The app sends it
// nothing, so it has no members here.
package com.amazon.tv.developer.sdk.personalization;

public interface AmazonPlaybackReceiver {
}
