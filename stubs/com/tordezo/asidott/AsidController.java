// Stand-in for the ASiD watermarking SDK's session controller (vendor library, not served).
// Only the members the watermark addon calls. Without the vendor library no ASiD session can run:
// start reports failure through its callback, so the addon clears its overlays and stays idle.
package com.tordezo.asidott;

public class AsidController {

    /** Turns a token ASiD hands over into its decrypted form. */
    public interface DecryptionHandler {
        String decrypt(String token);
    }

    /** Told whether the session started. */
    public interface StartCallback {
        void onResult(boolean success);
    }

    private final AsidCallbacks callbacks;
    private AsidConfig config;
    private DecryptionHandler decryptionHandler;

    public AsidController(AsidCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setConfig(AsidConfig config) {
        this.config = config;
    }

    public void setDecryptionHandler(DecryptionHandler handler) {
        this.decryptionHandler = handler;
    }

    /** Throws IllegalStateException when no config was set, as a start without one cannot run. */
    public void start(StartCallback callback) {
        if (config == null) {
            throw new IllegalStateException("setConfig must be called before start");
        }
        callback.onResult(false);
    }

    public void setPlaybackPosition(long positionMs) {
    }

    public void terminateExistingSession() {
    }
}
