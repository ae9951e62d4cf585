// Stand-in for Kochava's processed deeplink (its SDK is not served; the app names it tracking.DeeplinkData):
// the destination a link resolved to, read by KochavaDeeplinkResolver.
package tracking;

public final class DeeplinkData {
    private final String destination;

    public DeeplinkData(String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }

    @Override
    public String toString() {
        return "DeeplinkData(destination=" + destination + ")";
    }
}
