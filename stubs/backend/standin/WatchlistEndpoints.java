package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * My Stuff (watchlist/WatchlistApi): PUT /watchlist/{assetId} adds a catalogue asset (by its id,
 * content id or provider variant id) to the account's My Stuff (409 when it is there already, 404
 * for an unknown asset), DELETE /watchlist/{assetId} removes it. The account is the user token's,
 * else the latest signed in; the list starts as the account's "myStuff" in accounts.json and lasts while
 * the server runs. A rail of catalogue.json whose
 * "myStuff" is true is served with the latest signed-in account's list as its tiles.
 */
final class WatchlistEndpoints {

    /** Each account's My Stuff, in the order added (the account objects are this server's). */
    private static final Map<JsonObject, Set<String>> LISTS = Collections.synchronizedMap(new IdentityHashMap<>());
    private static volatile Accounts current;

    private WatchlistEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        current = accounts;
        backend.route("PUT", "/watchlist/([^/]+)", request -> {
            Set<String> list = list(accounts, request);
            String assetId = assetId(data, request.group(1));
            if (list == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            if (assetId == null) {
                return Backend.Response.error(404, "no asset " + request.group(1));
            }
            synchronized (list) {
                return list.add(assetId) ? Backend.Response.empty(204) : Backend.Response.error(409, "already in My Stuff");
            }
        });
        backend.route("DELETE", "/watchlist/([^/]+)", request -> {
            Set<String> list = list(accounts, request);
            String assetId = assetId(data, request.group(1));
            if (list == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            synchronized (list) {
                return assetId != null && list.remove(assetId)
                        ? Backend.Response.empty(204) : Backend.Response.error(404, "not in My Stuff");
            }
        });
    }

    /** The rail as served: a My Stuff rail's tiles are the latest signed-in account's list. */
    static JsonObject served(JsonObject rail) {
        if (rail == null || !rail.has("myStuff") || !rail.get("myStuff").getAsBoolean()) {
            return rail;
        }
        Accounts accounts = current;
        JsonObject account = accounts == null ? null : accounts.signedIn();
        List<String> ids = new ArrayList<>();
        if (account != null) {
            Set<String> list = LISTS.computeIfAbsent(account, WatchlistEndpoints::initial);
            synchronized (list) {
                ids.addAll(list);
            }
        }
        JsonObject served = rail.deepCopy();
        JsonArray tiles = new JsonArray();
        ids.forEach(tiles::add);
        served.add("tiles", tiles);
        return served;
    }

    private static Set<String> list(Accounts accounts, Backend.Request request) {
        Accounts.Session session = accounts.byUserToken(request);
        JsonObject account = session != null ? session.account : accounts.signedIn();
        return account == null ? null : LISTS.computeIfAbsent(account, WatchlistEndpoints::initial);
    }

    private static Set<String> initial(JsonObject account) {
        Set<String> list = new LinkedHashSet<>();
        if (account.has("myStuff")) {
            list.addAll(Data.strings(account.getAsJsonArray("myStuff")));
        }
        return list;
    }

    /** The catalogue id of the asset that the id names (its id, content id or provider variant id). */
    private static String assetId(Data data, String id) throws java.io.IOException {
        Catalogue catalogue = Catalogue.read(data);
        JsonObject asset = catalogue.asset(id);
        if (asset == null) {
            asset = catalogue.assetBy("contentId", id);
        }
        if (asset == null) {
            asset = catalogue.assetBy("providerVariantId", id);
        }
        return asset == null ? null : asset.get("id").getAsString();
    }
}
