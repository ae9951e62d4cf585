package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video platform's download transactions (player/ovpapi/DownloadTransactionApi): a signed-in user
 * (the user token) entitled to an asset (its content segments among the account's; the asset named
 * by its content id, its provider variant id or, as the details page names a programme, its catalogue
 * id) opens a transaction for it, whose answer is the asset's playout with the transaction's id,
 * protected with Widevine (its stream the Widevine manifest of the asset's media, its licence this
 * server's); the transaction
 * is then finalised (the download is complete) or cancelled, and deleted with the download. The
 * transactions are kept in memory, by id, with their user and state.
 */
final class DownloadEndpoints {

    /** A download transaction: its asset, its account and its state. */
    private static final class Transaction {
        final String contentId;
        final String accountId;
        String state = "INITIATED";

        Transaction(String contentId, String accountId) {
            this.contentId = contentId;
            this.accountId = accountId;
        }
    }

    private DownloadEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        Map<String, Transaction> transactions = new ConcurrentHashMap<>();
        backend.route("POST", "/download/transactions", request -> {
            JsonObject body = request.json();
            Catalogue catalogue = Catalogue.read(data);
            JsonObject asset = catalogue.assetBy("contentId", AuthEndpoints.string(body, "contentId"));
            if (asset == null) {
                asset = catalogue.assetBy("providerVariantId", AuthEndpoints.string(body, "providerVariantId"));
            }
            if (asset == null && AuthEndpoints.string(body, "contentId") != null) {
                asset = catalogue.asset(AuthEndpoints.string(body, "contentId"));
            }
            Backend.Response refused = PlayoutEndpoints.refused(accounts, request, asset);
            if (refused != null) {
                return refused;
            }
            String transactionId = UUID.randomUUID().toString();
            transactions.put(transactionId, new Transaction(asset.get("contentId").getAsString(),
                    accounts.byUserToken(request).account.get("id").getAsString()));
            JsonObject playout = PlayoutEndpoints.playout(request, asset);
            playout.add("contentId", asset.get("contentId"));
            playout.addProperty("transactionId", transactionId);
            playout.addProperty("durationMs", asset.get("durationSeconds").getAsLong() * 1000);
            playout.add("rating", asset.get("rating"));
            // A download is protected with Widevine (data/drm.json): its stream is the Widevine
            // manifest of the asset's media, and its licence comes from this server's licence
            // endpoint (LicenceEndpoints).
            JsonObject endpoint = playout.getAsJsonObject("asset").getAsJsonArray("endpoints").get(0).getAsJsonObject();
            String media = endpoint.get("url").getAsString();
            endpoint.addProperty("url", media.substring(0, media.lastIndexOf('/') + 1)
                    + data.read("drm.json").getAsJsonObject("widevine").get("downloadManifest").getAsString());
            playout.getAsJsonObject("asset").getAsJsonObject("format").addProperty("protection", "WIDEVINE");
            JsonObject protection = new JsonObject();
            protection.addProperty("type", "WIDEVINE");
            protection.addProperty("licenceToken", "");
            protection.addProperty("licenceAcquisitionUrl", request.baseUrl() + "drm/widevine/licence");
            playout.add("protection", protection);
            return Backend.Response.json(201, playout);
        });
        // Finalise and cancel share the path: the body's status (FINALISED, CANCELLED) says which.
        backend.route("PUT", "/download/transactions/([^/]+)", request -> {
            Transaction transaction = owned(accounts, transactions, request);
            if (transaction == null) {
                return PlayoutEndpoints.error(404, "OVP_00014", "No such download transaction");
            }
            String state = AuthEndpoints.string(request.json(), "status");
            if (state == null) {
                return PlayoutEndpoints.error(400, "OVP_00001", "The transaction's status is missing");
            }
            transaction.state = state;
            return new Backend.Response(204, "application/json; charset=utf-8", new byte[0]);
        });
        backend.route("DELETE", "/download/transactions/([^/]+)", request -> {
            Transaction transaction = owned(accounts, transactions, request);
            if (transaction == null) {
                return PlayoutEndpoints.error(404, "OVP_00014", "No such download transaction");
            }
            transactions.remove(request.group(1));
            return new Backend.Response(204, "application/json; charset=utf-8", new byte[0]);
        });
    }

    /** The path's transaction when it belongs to the request's signed-in user, or null. */
    private static Transaction owned(Accounts accounts, Map<String, Transaction> transactions,
            Backend.Request request) {
        Accounts.Session session = accounts.byUserToken(request);
        Transaction transaction = transactions.get(request.group(1));
        if (session == null || transaction == null
                || !transaction.accountId.equals(session.account.get("id").getAsString())) {
            return null;
        }
        return transaction;
    }
}
