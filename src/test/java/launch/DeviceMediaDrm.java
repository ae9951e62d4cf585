package launch;

import android.media.MediaDrm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * The device's DRM module as far as a clear stream's player meets it: Robolectric's MediaDrm has
 * no properties (its native calls answer null), where a device's answers its unique device id,
 * which the player SDK reads once as its device identifier. Named in robolectric.properties, as
 * the device's part.
 */
@Implements(MediaDrm.class)
public class DeviceMediaDrm {

    private static final byte[] DEVICE_UNIQUE_ID = "robolectric-device".getBytes(StandardCharsets.UTF_8);

    @Implementation
    protected byte[] getPropertyByteArray(String propertyName) {
        return MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(propertyName) ? DEVICE_UNIQUE_ID.clone() : new byte[0];
    }

    @Implementation
    protected String getPropertyString(String propertyName) {
        return "";
    }
}
