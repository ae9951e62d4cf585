package launch;

import android.media.MediaCrypto;
import android.media.MediaCryptoException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The device's decryption side of its DRM module (launch.DeviceMediaDrm): Robolectric's MediaCrypto
 * has no native part. A player makes one for a DRM session to configure its decoders with; as on a
 * software-secure (L3) device, it is made only for the module's scheme and an open session, and
 * needs no secure decoder. The stand-in's segments are clear, so the decoders are never given
 * encrypted samples. Named in robolectric.properties, as the device's part.
 */
@Implements(MediaCrypto.class)
public class DeviceMediaCrypto {

    @Implementation
    protected static boolean isCryptoSchemeSupportedNative(byte[] uuid) {
        return DeviceMediaDrm.isCryptoSchemeSupportedNative(uuid, null, 0);
    }

    @Implementation
    protected void native_setup(byte[] uuid, byte[] sessionId) throws MediaCryptoException {
        if (!isCryptoSchemeSupportedNative(uuid)) {
            ByteBuffer bytes = ByteBuffer.wrap(uuid);
            throw new MediaCryptoException("unsupported scheme " + new UUID(bytes.getLong(), bytes.getLong()));
        }
        setMediaDrmSession(sessionId);
    }

    @Implementation
    protected void setMediaDrmSession(byte[] sessionId) throws MediaCryptoException {
        if (!DeviceMediaDrm.attachCrypto(sessionId)) {
            throw new MediaCryptoException("the DRM session is not open");
        }
    }

    @Implementation
    protected boolean requiresSecureDecoderComponent(String mime) {
        return false;
    }
}
