package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The video platform's playouts (player/ovpapi/PlayoutApi, read with Gson): a VOD playout by
 * content id or provider variant id, and a live playout by the channel's service key, for a signed-in
 * user (the user token) whose account's content segments hold the asset's. The stream's address
 * is the asset's media on this server; an asset marked with a playoutError (data) is answered with
 * that OVP error (its HTTP status and error body).
 */
final class PlayoutEndpoints {

    private PlayoutEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        backend.route("POST", "/video/playouts/vod", request -> {
            JsonObject body = request.json();
            Catalogue catalogue = Catalogue.read(data);
            JsonObject asset = catalogue.assetBy("contentId", AuthEndpoints.string(body, "contentId"));
            if (asset == null) {
                asset = catalogue.assetBy("providerVariantId", AuthEndpoints.string(body, "providerVariantId"));
            }
            Backend.Response refused = refused(accounts, request, asset);
            if (refused != null) {
                return refused;
            }
            JsonObject playout = playout(request, asset);
            playout.add("contentId", asset.get("contentId"));
            playout.addProperty("durationMs", asset.get("durationSeconds").getAsLong() * 1000);
            playout.add("rating", asset.get("rating"));
            return Backend.Response.json(200, playout);
        });
        backend.route("POST", "/video/playouts/live", request -> {
            JsonObject asset = Catalogue.read(data).assetBy("serviceKey",
                    AuthEndpoints.string(request.json(), "serviceKey"));
            Backend.Response refused = refused(accounts, request, asset);
            if (refused != null) {
                return refused;
            }
            JsonObject playout = playout(request, asset);
            playout.add("serviceKey", asset.get("serviceKey"));
            playout.addProperty("dvrWindowSupported", false);
            return Backend.Response.json(200, playout);
        });
    }

    /** The refusal of the playout (no user, no asset, not entitled, failing), or null when it may play. */
    static Backend.Response refused(Accounts accounts, Backend.Request request, JsonObject asset) {
        Accounts.Session session = accounts.byUserToken(request);
        if (session == null) {
            return error(401, "OVP_00306", "The user token is not valid");
        }
        if (asset == null) {
            return error(404, "OVP_00014", "No such asset");
        }
        if (!Data.strings(session.account.getAsJsonObject("segments").getAsJsonArray("content"))
                .containsAll(Data.strings(asset.getAsJsonArray("contentSegments")))) {
            return error(403, "OVP_00311", "The account is not entitled to this asset");
        }
        JsonObject failure = asset.getAsJsonObject("playoutError");
        if (failure != null) {
            return error(failure.get("status").getAsInt(), failure.get("errorCode").getAsString(),
                    failure.get("description").getAsString());
        }
        return null;
    }

    static JsonObject playout(Backend.Request request, JsonObject asset) {
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("url", request.baseUrl() + asset.get("media").getAsString());
        endpoint.addProperty("cdn", "standin");
        endpoint.addProperty("priority", 1);
        JsonArray endpoints = new JsonArray();
        endpoints.add(endpoint);
        JsonObject format = new JsonObject();
        format.addProperty("transport", "DASH");
        format.addProperty("protection", "NONE");
        format.addProperty("vcodec", "H264");
        format.addProperty("acodec", "AAC");
        format.addProperty("container", "ISOBMFF");
        JsonObject playoutAsset = new JsonObject();
        playoutAsset.add("endpoints", endpoints);
        playoutAsset.add("format", format);
        JsonObject session = new JsonObject();
        session.addProperty("streamToken", UUID.randomUUID().toString());
        JsonObject playout = new JsonObject();
        playout.add("asset", playoutAsset);
        playout.add("session", session);
        return playout;
    }

    static Backend.Response error(int status, String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("description", description);
        return Backend.Response.json(status, error);
    }
}
