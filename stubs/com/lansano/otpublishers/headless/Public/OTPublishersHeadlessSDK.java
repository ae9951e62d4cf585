// Stand-in for the consent SDK's entry class (the SDK is served by no registry). It holds no
// remote service: start-up fails (so callers keep their "not initialised" path), no consent is
// recorded (every group answers -1, not answered yet) and no screen is shown.
package com.lansano.otpublishers.headless.Public;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import java.util.concurrent.CopyOnWriteArrayList;

public class OTPublishersHeadlessSDK {
    private final Context context;
    private final CopyOnWriteArrayList<OTEventListener> listeners = new CopyOnWriteArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode, OTSdkParams params, OTCallback callback) {
        if (callback != null) {
            callback.onFailure(new OTResponse("OneTrust", 1, "Consent service not available in this build", null));
        }
    }

    public void showBannerUI(FragmentActivity activity) {
        for (OTEventListener listener : listeners) {
            listener.allSDKViewsDismissed(null);
        }
    }

    public void showPreferenceCenterUI(FragmentActivity activity) {
        for (OTEventListener listener : listeners) {
            listener.allSDKViewsDismissed(null);
        }
    }

    public boolean shouldShowBanner() {
        return false;
    }

    public int getConsentStatusForGroupId(String groupId) {
        return -1;
    }

    public void addEventListener(OTEventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }
}
