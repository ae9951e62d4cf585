// Stand-in for the Fire TV Integration SDK's customer list entry (the SDK is a jar that no registry
// serves), written from the app's watch list subscriber, which makes one per watch list entry: the
// content id, the (obfuscated) profile id and when it was added, in milliseconds.
package com.amazon.tv.developer.sdk.personalization;

public final class AmazonCustomerListEntry {

    private final String contentId;
    private final String profileId;
    private final long addedTimestampMs;

    public AmazonCustomerListEntry(String contentId, String profileId, long addedTimestampMs) {
        this.contentId = contentId;
        this.profileId = profileId;
        this.addedTimestampMs = addedTimestampMs;
    }

    @Override
    public String toString() {
        return "AmazonCustomerListEntry(contentId=" + contentId + ", profileId=" + profileId
                + ", addedTimestampMs=" + addedTimestampMs + ")";
    }
}
