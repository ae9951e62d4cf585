// Stand-in for Kochava's deeplink listener (its SDK is not served; the app names it
// tracking.DeeplinkListener): called once with the processed link.
package tracking;

public interface DeeplinkListener {
    void onDeeplinkReceived(DeeplinkData data);
}
