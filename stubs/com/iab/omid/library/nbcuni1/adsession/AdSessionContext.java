// Stand-in for the IAB Open Measurement SDK (omsdk-android, partner build com.iab.omid.library.nbcuni1), not served: only the members the app calls.
package com.iab.omid.library.nbcuni1.adsession;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final String omidJsScriptContent;
    private final List<VerificationScriptResource> verificationScriptResources;
    private final String contentUrl;
    private final String customReferenceData;

    private AdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = new ArrayList<>(resources);
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    /**
     * Unlike the OM SDK, which throws on a null partner or script content, this stub takes both
     * unchecked.
     */
    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData);
    }
}
