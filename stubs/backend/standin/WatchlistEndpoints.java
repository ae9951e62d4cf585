package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
 * "myStuff" is true is served with the latest signed-in account's list as its tiles. The personalised
 * sections call (api/creator/SectionsApi, GET /sectionsPersonalised?slug=...) answers the rail whose
 * "slug" is the asked one (/home/watchlist: the My Stuff rail) with the token's account's list, in the
 * shape app/sections/GetPersonalisedResponse reads: the rail under its id, a CATALOGUE/LINK
 * (app/shortform/AudioItem) whose items are its programmes (dto/ProgrammeDto, id and uuid the asset's
 * id, as the tiles' atom id and unbound id are); every key the DTOs read is written (null when none).
 * Other kinds (series, episodes) are not listed there.
 * Bookmarks (app/service/provider/BookmarkApi): PUT /bookmarks/{providerVariantId} keeps the position the
 * player reports (streamPositionSeconds) for the account, GET answers it (app/bookmarks/BookmarkDto; none
 * is 204, no content, which the app's cached call reads as no bookmark); POST /bookmarks keeps each of the
 * past bookmarks sent (SetPastBookmarksRequest, with their own times); GET
 * /bookmarks/series/{providerSeriesId}/seasons/{providerSeasonId} answers the account's bookmarks of that
 * season's episodes (app/bookmarks/BookmarksDto; a season's id is SERIES-season-N, as the atom's, an unknown
 * series 404); a rail whose "continueWatching" is true (/home/continue-watching) lists the account's
 * bookmarked programmes, the latest first (on a browse page, as its tiles: the latest signed-in account's).
 */
final class WatchlistEndpoints {

    /** Each account's My Stuff, in the order added (the account objects are this server's). */
    private static final Map<JsonObject, Set<String>> LISTS = Collections.synchronizedMap(new IdentityHashMap<>());
    private static volatile Accounts current;
    private static volatile Data catalogueData;
    /** Each account's bookmarks: provider variant id to the position and time reported, in the order reported. */
    private static final Map<JsonObject, Map<String, JsonObject>> BOOKMARKS =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private WatchlistEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        current = accounts;
        catalogueData = data;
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
        backend.route("PUT", "/bookmarks/([^/]+)", request -> {
            Map<String, JsonObject> bookmarks = bookmarks(accounts, request);
            if (bookmarks == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("providerVariantId", request.group(1));
            bookmark.add("streamPositionSeconds", request.json().get("streamPositionSeconds"));
            bookmark.addProperty("timestamp", java.time.Instant.now().toString());
            synchronized (bookmarks) {
                bookmarks.remove(request.group(1));
                bookmarks.put(request.group(1), bookmark);
            }
            return Backend.Response.empty(204);
        });
        backend.route("GET", "/bookmarks/([^/]+)", request -> {
            Map<String, JsonObject> bookmarks = bookmarks(accounts, request);
            if (bookmarks == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            JsonObject bookmark = bookmarks.get(request.group(1));
            return bookmark == null ? Backend.Response.empty(204) : Backend.Response.json(200, bookmark);
        });
        backend.route("POST", "/bookmarks", request -> {
            Map<String, JsonObject> bookmarks = bookmarks(accounts, request);
            if (bookmarks == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            for (JsonElement sent : request.json().getAsJsonArray("bookmarks")) {
                JsonObject bookmark = new JsonObject();
                bookmark.add("providerVariantId", sent.getAsJsonObject().get("providerVariantId"));
                bookmark.add("streamPositionSeconds", sent.getAsJsonObject().get("streamPositionSeconds"));
                bookmark.add("timestamp", sent.getAsJsonObject().get("timestamp"));
                synchronized (bookmarks) {
                    bookmarks.remove(bookmark.get("providerVariantId").getAsString());
                    bookmarks.put(bookmark.get("providerVariantId").getAsString(), bookmark);
                }
            }
            return Backend.Response.empty(204);
        });
        backend.route("GET", "/bookmarks/series/([^/]+)/seasons/([^/]+)", request -> {
            Map<String, JsonObject> bookmarks = bookmarks(accounts, request);
            if (bookmarks == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            Catalogue catalogue = Catalogue.read(data);
            JsonObject series = catalogue.asset(request.group(1));
            if (series == null || !series.has("episodes")) {
                return Backend.Response.error(404, "no series " + request.group(1));
            }
            JsonArray listed = new JsonArray();
            for (String id : Data.strings(series.getAsJsonArray("episodes"))) {
                JsonObject episode = catalogue.asset(id);
                String season = AtomEndpoints.seasonId(series, episode.get("season").getAsInt());
                JsonObject bookmark = season.equals(request.group(2)) ? bookmarks.get(episode.get("providerVariantId").getAsString()) : null;
                if (bookmark != null) {
                    listed.add(bookmark);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("bookmarks", listed);
            return Backend.Response.json(200, answer);
        });
        backend.route("GET", "/sectionsPersonalised", request -> personalised(data, accounts, request));
    }

    /** The keys of a programme's attributes (dto/ProgrammeAttributesDto). */
    private static final String[] PROGRAMME_ATTRIBUTES = {"advisory", "alternativeDate", "audioDescribed",
        "badging", "cast", "channel", "classification", "closedCaptioned", "collectionPdp", "contentSegments",
        "deviceAvailabilities", "director", "durationMilliseconds", "durationMinutes", "durationSeconds",
        "editorialWarningText", "facts", "fanCriticRating", "formats", "genreList", "gracenoteId", "images",
        "marketingMessage", "merlinAlternateId", "ottCertificate", "placementTags", "privacyRestrictions", "producer",
        "programmeUuid", "providerId", "providerVariantId", "ratingPercentage", "runtime", "searchTitle",
        "sectionNavigation", "slug", "subtitled", "synopsis", "synopsisLong", "targetAudience", "title", "upcoming",
        "year", "isKidsContent"};

    /** The keys of a personalised rail (app/shortform/AudioItem, by their wire names). */
    private static final String[] LINK_KEYS = {"id", "title", "slug", "image", "catalogueType", "colorDominant",
        "colorSecondary", "colorUnfocus", "createdDate", "collectionId", "description", "images",
        "sectionNavigation", "linkId", "linkInfo", "linkIdRank", "renderHint", "contentSegments", "maxItems",
        "orientation", "uri", "externalUrl", "tagline", "tileImageUrl", "pinned", "links",
        "contentExperienceFeatures", "items", "asset", "personalisedGenreId", "styleMap"};

    /** GET /sectionsPersonalised: the rail of the asked slug, a My Stuff rail with the account's list. */
    private static Backend.Response personalised(Data data, Accounts accounts, Backend.Request request)
            throws java.io.IOException {
        Catalogue catalogue = Catalogue.read(data);
        JsonObject rail = Data.find(catalogue.data.getAsJsonArray("rails"), "slug", request.queryParameter("slug"));
        if (rail == null) {
            return Backend.Response.error(404, "no section " + request.queryParameter("slug"));
        }
        List<String> ids = new ArrayList<>(Data.strings(rail.getAsJsonArray("tiles")));
        if (rail.has("myStuff") && rail.get("myStuff").getAsBoolean()) {
            Set<String> list = list(accounts, request);
            if (list == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            synchronized (list) {
                ids = new ArrayList<>(list);
            }
        }
        if (rail.has("continueWatching") && rail.get("continueWatching").getAsBoolean()) {
            Map<String, JsonObject> bookmarks = bookmarks(accounts, request);
            if (bookmarks == null) {
                return Backend.Response.error(401, "no account signed in");
            }
            ids = new ArrayList<>();
            synchronized (bookmarks) {
                for (String providerVariantId : bookmarks.keySet()) {
                    JsonObject asset = catalogue.assetBy("providerVariantId", providerVariantId);
                    if (asset != null) {
                        ids.add(0, asset.get("id").getAsString());
                    }
                }
            }
        }
        JsonArray items = new JsonArray();
        for (String id : ids) {
            JsonObject asset = catalogue.asset(id);
            if (asset != null && "ASSET/PROGRAMME".equals(asset.get("type").getAsString())) {
                items.add(programme(asset));
            }
        }
        JsonObject link = nulls(LINK_KEYS);
        link.addProperty("type", "CATALOGUE/LINK");
        link.add("id", rail.get("id"));
        link.add("title", rail.get("title"));
        link.add("slug", rail.get("slug"));
        link.add("images", new JsonArray());
        link.add("linkId", rail.get("linkId"));
        link.add("items", items);
        JsonObject rails = new JsonObject();
        rails.add(rail.get("id").getAsString(), link);
        JsonObject answer = new JsonObject();
        answer.add("id", rail.get("id"));
        answer.addProperty("type", "CATALOGUE/LINK");
        answer.add("title", rail.get("title"));
        answer.add("rails", rails);
        return Backend.Response.json(200, answer);
    }

    /** A catalogue programme as a rail's item (dto/ProgrammeDto): its title, synopsis, year, duration. */
    private static JsonObject programme(JsonObject asset) {
        JsonObject attributes = nulls(PROGRAMME_ATTRIBUTES);
        attributes.add("title", asset.get("title"));
        attributes.add("slug", asset.get("id"));
        attributes.add("synopsis", asset.get("synopsis"));
        attributes.add("synopsisLong", asset.get("synopsis"));
        attributes.add("year", asset.get("year"));
        attributes.add("durationSeconds", asset.get("durationSeconds"));
        attributes.add("contentSegments", asset.get("contentSegments"));
        attributes.add("providerVariantId", asset.get("providerVariantId"));
        attributes.add("programmeUuid", asset.get("id"));
        attributes.add("images", new JsonArray());
        JsonObject programme = nulls("relationships", "meta", "trailers");
        programme.addProperty("type", "ASSET/PROGRAMME");
        programme.add("id", asset.get("id"));
        programme.add("attributes", attributes);
        return programme;
    }

    private static JsonObject nulls(String... keys) {
        JsonObject object = new JsonObject();
        for (String key : keys) {
            object.add(key, JsonNull.INSTANCE);
        }
        return object;
    }

    /** The rail as served: a My Stuff rail's tiles are the latest signed-in account's list. */
    static JsonObject served(JsonObject rail) {
        if (rail != null && rail.has("continueWatching") && rail.get("continueWatching").getAsBoolean()) {
            return continueWatching(rail);
        }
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

    /** A continue-watching rail served with the latest signed-in account's bookmarked assets as its tiles, the latest first. */
    private static JsonObject continueWatching(JsonObject rail) {
        Accounts accounts = current;
        JsonObject account = accounts == null ? null : accounts.signedIn();
        Map<String, JsonObject> bookmarks = account == null ? null : BOOKMARKS.get(account);
        List<String> ids = new ArrayList<>();
        if (bookmarks != null) {
            try {
                Catalogue catalogue = Catalogue.read(catalogueData);
                synchronized (bookmarks) {
                    for (String providerVariantId : bookmarks.keySet()) {
                        JsonObject asset = catalogue.assetBy("providerVariantId", providerVariantId);
                        if (asset != null) {
                            ids.add(0, asset.get("id").getAsString());
                        }
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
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

    private static Map<String, JsonObject> bookmarks(Accounts accounts, Backend.Request request) {
        Accounts.Session session = accounts.byUserToken(request);
        JsonObject account = session != null ? session.account : accounts.signedIn();
        return account == null ? null : BOOKMARKS.computeIfAbsent(account, ignored -> new java.util.LinkedHashMap<>());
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
