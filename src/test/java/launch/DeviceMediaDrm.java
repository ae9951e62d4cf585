package launch;

import android.media.MediaDrm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The device's DRM module: Robolectric's MediaDrm has no native part (its native calls answer null
 * or nothing), where a device's is its Widevine module. This stand-in answers as a software-secure
 * (L3) Widevine module that is provisioned: its properties (the player SDK reads the unique device
 * id once as its device identifier), sessions, key requests made from a stream's PSSH and the
 * licences that answer them, offline key sets (kept, as on the device's storage, until removed),
 * their restoring, and the key status that players read a licence's remaining time from. It holds
 * no keys and decrypts nothing (the stand-in's segments are clear). Its key requests and the
 * licences it takes are in the plain form of the stand-in's licence server (standin/LicenceEndpoints):
 * a request {@code {"kids": [...], "type": "persistent-license" or "temporary"}}, a licence
 * {@code {"keys": [{"kid": ...}], "type": ..., "licenceDurationSeconds": ..., "playbackDurationSeconds": ...}}.
 * Named in robolectric.properties, as the device's part.
 */
@Implements(MediaDrm.class)
public class DeviceMediaDrm {

    private static final byte[] DEVICE_UNIQUE_ID = "robolectric-device".getBytes(StandardCharsets.UTF_8);
    private static final UUID WIDEVINE = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");

    /** A licence's keys and policy, in a session or kept as an offline key set. */
    private static final class Licence {
        final List<String> keyIds = new ArrayList<>();
        boolean offline;
        long issuedMillis;
        long licenceDurationSeconds;
        long playbackDurationSeconds;
    }

    /** The module's state on one device: a test's application is one device. */
    private static final class Device {
        final Object application = RuntimeEnvironment.getApplication();
        final Map<ByteBuffer, Licence> sessions = new HashMap<>();
        final Map<ByteBuffer, Licence> keySets = new LinkedHashMap<>();
        final Set<String> cryptoKeyIds = new LinkedHashSet<>();
        int lastId;
    }

    private static Device device;

    private final Map<String, String> properties = new HashMap<>(Map.of(
            "vendor", "Robolectric", "version", "1.0", "description", "launch.DeviceMediaDrm",
            "securityLevel", "L3", "algorithms", ""));

    private static synchronized Device device() {
        if (device == null || device.application != RuntimeEnvironment.getApplication()) {
            device = new Device();
        }
        return device;
    }

    @Implementation
    protected static boolean isCryptoSchemeSupportedNative(byte[] uuid, String mimeType, int securityLevel) {
        ByteBuffer bytes = ByteBuffer.wrap(uuid);
        return WIDEVINE.equals(new UUID(bytes.getLong(), bytes.getLong()));
    }

    @Implementation
    protected byte[] getPropertyByteArray(String propertyName) {
        return MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(propertyName) ? DEVICE_UNIQUE_ID.clone() : new byte[0];
    }

    @Implementation
    protected String getPropertyString(String propertyName) {
        return properties.getOrDefault(propertyName, "");
    }

    @Implementation
    protected void setPropertyString(String propertyName, String value) {
        properties.put(propertyName, value);
    }

    @Implementation
    protected int getSecurityLevel(byte[] sessionId) {
        session(sessionId);
        return MediaDrm.SECURITY_LEVEL_SW_SECURE_CRYPTO;
    }

    @Implementation
    protected boolean requiresSecureDecoder(String mime, int level) {
        return false;
    }

    @Implementation
    protected byte[] openSessionNative(int level) {
        synchronized (device()) {
            byte[] sessionId = ("session-" + ++device().lastId).getBytes(StandardCharsets.UTF_8);
            device().sessions.put(ByteBuffer.wrap(sessionId), new Licence());
            return sessionId;
        }
    }

    @Implementation
    protected void closeSessionNative(byte[] sessionId) {
        synchronized (device()) {
            device().sessions.remove(ByteBuffer.wrap(sessionId));
        }
    }

    /** A key request for the key ids of [init] (a PSSH box, or its Widevine data), offline or streaming. */
    @Implementation
    protected MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType, int keyType,
            HashMap<String, String> optionalParameters) {
        session(scope);
        if (keyType != MediaDrm.KEY_TYPE_OFFLINE && keyType != MediaDrm.KEY_TYPE_STREAMING) {
            throw new IllegalArgumentException("key type " + keyType + " is not supported by this module");
        }
        JsonArray kids = new JsonArray();
        for (byte[] keyId : keyIds(init)) {
            kids.add(Base64.getUrlEncoder().withoutPadding().encodeToString(keyId));
        }
        JsonObject request = new JsonObject();
        request.add("kids", kids);
        request.addProperty("type", keyType == MediaDrm.KEY_TYPE_OFFLINE ? "persistent-license" : "temporary");
        MediaDrm.KeyRequest keyRequest = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        ReflectionHelpers.setField(keyRequest, "mData", request.toString().getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setField(keyRequest, "mDefaultUrl", "");
        ReflectionHelpers.setField(keyRequest, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return keyRequest;
    }

    /** Loads the licence into the session; an offline licence is also kept, and its key set id answered. */
    @Implementation
    protected byte[] provideKeyResponse(byte[] scope, byte[] response) {
        Licence licence = session(scope);
        JsonObject answer = JsonParser.parseString(new String(response, StandardCharsets.UTF_8)).getAsJsonObject();
        licence.keyIds.clear();
        for (JsonElement key : answer.getAsJsonArray("keys")) {
            licence.keyIds.add(key.getAsJsonObject().get("kid").getAsString());
        }
        licence.offline = "persistent-license".equals(answer.get("type").getAsString());
        licence.issuedMillis = System.currentTimeMillis();
        licence.licenceDurationSeconds = answer.get("licenceDurationSeconds").getAsLong();
        licence.playbackDurationSeconds = answer.get("playbackDurationSeconds").getAsLong();
        if (!licence.offline) {
            return new byte[0];
        }
        synchronized (device()) {
            byte[] keySetId = ("keyset-" + ++device().lastId).getBytes(StandardCharsets.UTF_8);
            device().keySets.put(ByteBuffer.wrap(keySetId), licence);
            return keySetId;
        }
    }

    @Implementation
    protected void restoreKeys(byte[] sessionId, byte[] keySetId) {
        session(sessionId);
        synchronized (device()) {
            Licence licence = device().keySets.get(ByteBuffer.wrap(keySetId));
            if (licence == null) {
                throw new IllegalArgumentException("no offline licence with this key set id");
            }
            device().sessions.put(ByteBuffer.wrap(sessionId), licence);
        }
    }

    @Implementation
    protected void removeKeys(byte[] sessionId) {
        session(sessionId);
        synchronized (device()) {
            device().sessions.put(ByteBuffer.wrap(sessionId), new Licence());
        }
    }

    /** The session's licence as Widevine reports it; the playback duration counts from playback, which is not tracked. */
    @Implementation
    protected HashMap<String, String> queryKeyStatus(byte[] sessionId) {
        Licence licence = session(sessionId);
        boolean loaded = !licence.keyIds.isEmpty();
        long elapsedSeconds = (System.currentTimeMillis() - licence.issuedMillis) / 1000;
        HashMap<String, String> status = new HashMap<>();
        status.put("LicenseType", licence.offline ? "Offline" : "Streaming");
        status.put("PlayAllowed", String.valueOf(loaded));
        status.put("PersistAllowed", String.valueOf(licence.offline));
        status.put("RenewAllowed", "false");
        status.put("LicenseDurationRemaining", String.valueOf(loaded ? Math.max(0, licence.licenceDurationSeconds - elapsedSeconds) : 0));
        status.put("PlaybackDurationRemaining", String.valueOf(loaded ? licence.playbackDurationSeconds : 0));
        return status;
    }

    @Implementation
    protected List<byte[]> getOfflineLicenseKeySetIds() {
        synchronized (device()) {
            List<byte[]> keySetIds = new ArrayList<>();
            device().keySets.keySet().forEach(keySetId -> keySetIds.add(keySetId.array().clone()));
            return keySetIds;
        }
    }

    @Implementation
    protected void removeOfflineLicense(byte[] keySetId) {
        synchronized (device()) {
            if (device().keySets.remove(ByteBuffer.wrap(keySetId)) == null) {
                throw new IllegalArgumentException("no offline licence with this key set id");
            }
        }
    }

    @Implementation
    protected int getOfflineLicenseState(byte[] keySetId) {
        synchronized (device()) {
            return device().keySets.containsKey(ByteBuffer.wrap(keySetId))
                    ? MediaDrm.OFFLINE_LICENSE_STATE_USABLE : MediaDrm.OFFLINE_LICENSE_STATE_UNKNOWN;
        }
    }

    /**
     * A MediaCrypto (launch.DeviceMediaCrypto) takes the session's keys to decrypt with: false when
     * the session is not open.
     */
    static boolean attachCrypto(byte[] sessionId) {
        synchronized (device()) {
            Licence licence = device().sessions.get(ByteBuffer.wrap(sessionId));
            if (licence != null) {
                device().cryptoKeyIds.addAll(licence.keyIds);
            }
            return licence != null;
        }
    }

    /** The key ids (base64url) of the licences whose sessions the device's decoders were given to decrypt with. */
    public static Set<String> cryptoKeyIds() {
        synchronized (device()) {
            return new LinkedHashSet<>(device().cryptoKeyIds);
        }
    }

    private static Licence session(byte[] sessionId) {
        synchronized (device()) {
            Licence licence = device().sessions.get(ByteBuffer.wrap(sessionId));
            if (licence == null) {
                throw new IllegalStateException("the session is not open");
            }
            return licence;
        }
    }

    /**
     * The key ids that a PSSH box (version 0 or 1) or its bare Widevine data names: a version-1
     * box lists them; Widevine's data (a protocol buffer) holds each as field 2.
     */
    private static List<byte[]> keyIds(byte[] init) {
        ByteBuffer in = ByteBuffer.wrap(init);
        List<byte[]> keyIds = new ArrayList<>();
        if (init.length >= 32 && in.getInt(4) == 0x70737368) { // "pssh"
            in.position(28);
            if (in.get(8) == 1) {
                for (int count = in.getInt(); count > 0; count--) {
                    byte[] keyId = new byte[16];
                    in.get(keyId);
                    keyIds.add(keyId);
                }
                if (!keyIds.isEmpty()) {
                    return keyIds;
                }
            }
            in.limit(in.position() + 4 + in.getInt(in.position()));
            in.position(in.position() + 4);
        }
        while (in.hasRemaining()) {
            int tag = varint(in);
            switch (tag & 7) {
                case 0: varint(in); break;
                case 2:
                    byte[] value = new byte[varint(in)];
                    in.get(value);
                    if (tag >> 3 == 2) {
                        keyIds.add(value);
                    }
                    break;
                default: throw new IllegalArgumentException("not Widevine's PSSH data");
            }
        }
        return keyIds;
    }

    private static int varint(ByteBuffer in) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = in.get();
            value |= (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }
}
