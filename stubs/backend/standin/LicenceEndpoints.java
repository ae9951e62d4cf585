package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

/**
 * A stand-in for the Widevine licence server that a download's protection names (its
 * licenceAcquisitionUrl): {@code POST /drm/widevine/licence} takes the device's key request, as the
 * player's DRM callback posts it, and answers the licence for the keys it names. The device's DRM
 * module is a stand-in too (launch/DeviceMediaDrm, in the tests), and the two speak a plain form
 * instead of Widevine's signed messages: the request is {@code {"kids": [key ids, base64url],
 * "type": "persistent-license" or "temporary"}} (the form of the W3C Clear Key request), and the
 * licence is {@code {"keys": [{"kid": ...}], "type": ..., "licenceDurationSeconds": ...,
 * "playbackDurationSeconds": ...}}: the requested keys that data/drm.json's Widevine key ids hold,
 * with its policy. A request naming none of them is refused (403).
 */
final class LicenceEndpoints {

    private LicenceEndpoints() {
    }

    static void register(Backend backend) {
        Data data = backend.data();
        backend.route("POST", "/drm/widevine/licence", request -> {
            JsonObject widevine = data.read("drm.json").getAsJsonObject("widevine");
            JsonObject keyRequest = JsonParser.parseString(request.body).getAsJsonObject();
            JsonArray keys = new JsonArray();
            for (JsonElement kid : keyRequest.getAsJsonArray("kids")) {
                if (Data.strings(widevine.getAsJsonArray("keyIds")).contains(keyId(kid.getAsString()))) {
                    JsonObject key = new JsonObject();
                    key.add("kid", kid);
                    keys.add(key);
                }
            }
            if (keys.isEmpty()) {
                return Backend.Response.error(403, "No licence for these keys");
            }
            JsonObject licence = new JsonObject();
            licence.add("keys", keys);
            licence.add("type", keyRequest.get("type"));
            licence.add("licenceDurationSeconds", widevine.get("licenceDurationSeconds"));
            licence.add("playbackDurationSeconds", widevine.get("playbackDurationSeconds"));
            return Backend.Response.json(200, licence);
        });
    }

    /** A base64url key id as the UUID that data/drm.json writes it as. */
    private static String keyId(String kid) {
        ByteBuffer bytes = ByteBuffer.wrap(Base64.getUrlDecoder().decode(kid));
        return new UUID(bytes.getLong(), bytes.getLong()).toString();
    }
}
