package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The atom service (the app's mq.AtomApi): one catalogue node by its id, computed from
 * data/catalogue.json's assets in the form of the atom DTOs (dto.AssetDto, completed from
 * data/shapes.json). A programme or an episode is found by its provider variant id or its content
 * id, a series by its id, a season (each distinct season number of a series' episodes, id
 * SERIES-season-N) by its id, a channel's current event by the channel's id. The additional content
 * asked for (represent) adds the node's relations: a series' episodes, or those in the free
 * segment; a programme's recommendations (the catalogue's other programmes and series). The binge
 * service's up next (and carousel) is an asset's node with, for an episode, its series' next episode. A format
 * is available when the asset is in one of the request's content segments (the account's discovery
 * segments; an asset's discoverySegments, when the data names them, stand for its content segments
 * here), or none are sent; it is downloadable when the data marks the asset "downloadable". An
 * unknown id, or one of another kind, answers 404.
 */
final class AtomEndpoints {

    private static final String PROGRAMME = "ASSET/PROGRAMME";
    private static final String SERIES = "CATALOGUE/SERIES";
    private static final String SEASON = "CATALOGUE/SEASON";
    private static final String EPISODE = "ASSET/EPISODE";
    private static final String LINEAR = "ASSET/LINEAR";
    private static final String FREE_SEGMENT = "FREE";

    private AtomEndpoints() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/atom/provider-variants/([^/]+)", request -> answer(backend, request,
                (atom, id) -> atom.playable(asset -> id.equals(string(asset, "providerVariantId")))));
        backend.route("GET", "/atom/contents/([^/]+)", request -> answer(backend, request,
                (atom, id) -> atom.playable(asset -> id.equals(string(asset, "contentId")))));
        backend.route("GET", "/atom/series/([^/]+)", request -> answer(backend, request,
                (atom, id) -> atom.series(id)));
        backend.route("GET", "/atom/seasons/([^/]+)", request -> answer(backend, request,
                (atom, id) -> atom.season(id)));
        backend.route("GET", "/atom/linear-channel-events/([^/]+)", request -> answer(backend, request,
                (atom, id) -> atom.channelEvent(id)));
        backend.route("GET", "/atom/single-live-events/([^/]+)", request -> answer(backend, request,
                (atom, id) -> null));
        backend.route("GET", "/atom/nodes/([^/]+)", request -> answer(backend, request,
                (atom, id) -> atom.node(id)));
        // The binge service (the app's bingenetwork.BingeApi): up next and the binge carousel answer alike.
        backend.route("GET", "/binge/(?:up-next|carousel)/([^/]+)", request -> answer(backend, request,
                (atom, id) -> atom.withNext(id)));
    }

    /** The catalogue asset's atom node without relations (null for an unknown id), for the endpoints that list assets in the atom DTOs' form. */
    static JsonObject node(Catalogue catalogue, String id, Set<String> segments) {
        return new Atom(catalogue, segments, null).node(id);
    }

    /** A series' season's id, as the atom nodes and the season's bookmarks name it. */
    static String seasonId(JsonObject series, int number) {
        return series.get("id").getAsString() + "-season-" + number;
    }

    private interface Lookup {
        JsonObject find(Atom atom, String id);
    }

    private static Backend.Response answer(Backend backend, Backend.Request request, Lookup lookup) throws IOException {
        String id = request.group(1);
        Atom atom = new Atom(Catalogue.read(backend.data()), segments(request.queryParameter("content_segments")),
                request.queryParameter("represent"));
        JsonObject node = lookup.find(atom, id);
        if (node == null) {
            return Backend.Response.error(404, "no atom node " + id);
        }
        return Backend.Response.json(200, backend.data().shaped("AtomAssetDto", node));
    }

    /** The catalogue's assets as atom nodes, for one request. */
    private static final class Atom {
        final Catalogue catalogue;
        final Set<String> segments;
        final String represent;

        Atom(Catalogue catalogue, Set<String> segments, String represent) {
            this.catalogue = catalogue;
            this.segments = segments;
            this.represent = represent;
        }

        List<JsonObject> assets(String type) {
            List<JsonObject> assets = new ArrayList<>();
            for (JsonElement asset : catalogue.data.getAsJsonArray("assets")) {
                if (type.equals(asset.getAsJsonObject().get("type").getAsString())) {
                    assets.add(asset.getAsJsonObject());
                }
            }
            return assets;
        }

        JsonObject playable(java.util.function.Predicate<JsonObject> matches) {
            for (String type : Arrays.asList(PROGRAMME, EPISODE)) {
                for (JsonObject asset : assets(type)) {
                    if (matches.test(asset)) {
                        return PROGRAMME.equals(type) ? programme(asset, true) : episode(asset);
                    }
                }
            }
            return null;
        }

        JsonObject node(String id) {
            JsonObject asset = catalogue.asset(id);
            if (asset != null) {
                switch (asset.get("type").getAsString()) {
                    case PROGRAMME:
                        return programme(asset, true);
                    case SERIES:
                        return series(id);
                    case EPISODE:
                        return episode(asset);
                    case LINEAR:
                        return channelEvent(id);
                    default:
                        return null;
                }
            }
            return season(id);
        }

        /**
         * The node of an asset by its id; an episode's with the episode of its series that follows it
         * (in season and episode order) as its next, none after the last.
         */
        JsonObject withNext(String id) {
            JsonObject node = node(id);
            JsonObject asset = catalogue.asset(id);
            if (node == null || asset == null || !EPISODE.equals(asset.get("type").getAsString())) {
                return node;
            }
            List<JsonObject> episodes = episodes(catalogue.asset(asset.get("series").getAsString()), null);
            for (int i = 0; i < episodes.size() - 1; i++) {
                if (episodes.get(i).get("id").equals(asset.get("id"))) {
                    JsonArray next = new JsonArray();
                    next.add(episode(episodes.get(i + 1)));
                    JsonObject relationships = new JsonObject();
                    relationships.add("next", data(next));
                    node.add("relationships", relationships);
                }
            }
            return node;
        }

        /** The programme; with recommendations asked for, the catalogue's other programmes and series. */
        JsonObject programme(JsonObject asset, boolean withRelations) {
            JsonObject attributes = playableAttributes(asset);
            attributes.add("programmeUuid", asset.get("id"));
            attributes.add("providerId", asset.get("id"));
            JsonObject node = atomNode(asset, PROGRAMME, attributes);
            if (withRelations && "recommendations".equals(represent)) {
                JsonArray recommendations = new JsonArray();
                for (JsonElement other : catalogue.data.getAsJsonArray("assets")) {
                    JsonObject candidate = other.getAsJsonObject();
                    if (candidate.get("id").equals(asset.get("id"))) {
                        continue;
                    }
                    String type = candidate.get("type").getAsString();
                    if (PROGRAMME.equals(type)) {
                        recommendations.add(programme(candidate, false));
                    } else if (SERIES.equals(type)) {
                        recommendations.add(seriesNode(candidate, false));
                    }
                }
                JsonObject relationships = new JsonObject();
                relationships.add("recs", data(recommendations));
                node.add("relationships", relationships);
            }
            return node;
        }

        JsonObject series(String id) {
            JsonObject asset = catalogue.asset(id);
            return asset == null || !SERIES.equals(asset.get("type").getAsString()) ? null : seriesNode(asset, true);
        }

        /** The series, its episode counts, and with episodes asked for, all of them or the free ones; for its details page, its seasons and first episode. */
        JsonObject seriesNode(JsonObject asset, boolean withRelations) {
            List<JsonObject> episodes = episodes(asset, null);
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject episode : episodes) {
                if (Data.strings(episode.getAsJsonArray("contentSegments")).contains(FREE_SEGMENT)) {
                    free.add(episode);
                }
            }
            JsonObject attributes = commonAttributes(asset);
            attributes.add("synopsisShort", asset.get("synopsis"));
            attributes.add("providerSeriesId", asset.get("id"));
            attributes.add("seriesUuid", asset.get("id"));
            attributes.addProperty("availableEpisodeCount", episodes.size());
            attributes.addProperty("availableSeasonCount", seasonNumbers(asset).size());
            JsonObject node = atomNode(asset, SERIES, attributes);
            JsonObject childTypes = new JsonObject();
            childTypes.add("items", count(episodes.size()));
            childTypes.add("free_episodes", count(free.size()));
            node.add("childTypes", childTypes);
            if (withRelations && ("episodes".equals(represent) || "free_episodes".equals(represent))) {
                JsonArray listed = new JsonArray();
                for (JsonObject episode : "episodes".equals(represent) ? episodes : free) {
                    listed.add(episode(episode));
                }
                JsonObject relationships = new JsonObject();
                relationships.add("episodes".equals(represent) ? "items" : "free_episodes", data(listed));
                node.add("relationships", relationships);
            } else if (withRelations && "pdp".equals(represent)) {
                // The details page: the series' seasons (as the series' seasons relationship reads them: no type),
                // their episodes left to each season's own call.
                JsonArray seasons = new JsonArray();
                for (int number : seasonNumbers(asset)) {
                    JsonObject season = season(seasonId(asset, number));
                    season.remove("relationships");
                    season.remove("type");
                    seasons.add(season);
                }
                JsonObject relationships = new JsonObject();
                relationships.add("seasons", data(seasons));
                // and its first episode (the first of its first season), which the page's watch-next starts from.
                JsonArray first = new JsonArray();
                if (!episodes.isEmpty()) {
                    first.add(episode(episodes.get(0)));
                }
                relationships.add("first_ep", data(first));
                node.add("relationships", relationships);
            }
            return node;
        }

        /** The season SERIES-season-N: its episodes, in order. */
        JsonObject season(String id) {
            for (JsonObject series : assets(SERIES)) {
                for (int number : seasonNumbers(series)) {
                    if (!seasonId(series, number).equals(id)) {
                        continue;
                    }
                    List<JsonObject> episodes = episodes(series, number);
                    JsonArray listed = new JsonArray();
                    for (JsonObject episode : episodes) {
                        listed.add(episode(episode));
                    }
                    JsonObject attributes = new JsonObject();
                    attributes.addProperty("title", "Season " + number);
                    attributes.addProperty("seasonNumber", number);
                    attributes.addProperty("seasonUuid", id);
                    attributes.addProperty("seasonId", id);
                    attributes.addProperty("providerSeasonId", id);
                    attributes.add("seriesId", series.get("id"));
                    attributes.add("seriesName", series.get("title"));
                    attributes.add("providerSeriesId", series.get("id"));
                    attributes.add("contentSegments", series.get("contentSegments"));
                    JsonObject childTypes = new JsonObject();
                    childTypes.add("items", count(episodes.size()));
                    JsonObject relationships = new JsonObject();
                    relationships.add("items", data(listed));
                    JsonObject node = new JsonObject();
                    node.addProperty("id", id);
                    node.addProperty("type", SEASON);
                    node.add("attributes", attributes);
                    node.add("childTypes", childTypes);
                    node.add("relationships", relationships);
                    return node;
                }
            }
            return null;
        }

        JsonObject episode(JsonObject asset) {
            JsonObject series = catalogue.asset(asset.get("series").getAsString());
            int season = asset.get("season").getAsInt();
            JsonObject attributes = playableAttributes(asset);
            attributes.add("episodeName", asset.get("title"));
            attributes.add("episodeNumber", asset.get("number"));
            attributes.add("seasonNumber", asset.get("season"));
            attributes.addProperty("seasonId", seasonId(series, season));
            attributes.addProperty("providerSeasonId", seasonId(series, season));
            attributes.add("seriesId", series.get("id"));
            attributes.add("seriesName", series.get("title"));
            attributes.add("providerSeriesId", series.get("id"));
            attributes.add("programmeUuid", asset.get("id"));
            if (!attributes.has("genreList")) {
                attributes.add("genreList", new JsonArray());
            }
            return atomNode(asset, EPISODE, attributes);
        }

        /** The channel's event on air now (its schedule's current slot). */
        JsonObject channelEvent(String id) {
            JsonObject channel = catalogue.asset(id);
            if (channel == null || !LINEAR.equals(channel.get("type").getAsString())) {
                return null;
            }
            Instant now = Instant.now();
            List<JsonObject> slots = Catalogue.slots(channel, now, now.plusSeconds(1));
            if (slots.isEmpty()) {
                return null;
            }
            JsonObject slot = slots.get(0);
            JsonObject attributes = new JsonObject();
            attributes.add("title", slot.get("title"));
            attributes.add("synopsis", slot.get("description"));
            attributes.add("airingType", slot.get("airingType"));
            attributes.add("eventId", slot.get("id"));
            attributes.add("startTimeEpoch", slot.get("startSeconds"));
            attributes.add("durationSeconds", slot.get("durationSeconds"));
            attributes.add("serviceKey", channel.get("serviceKey"));
            attributes.addProperty("channelType", "linear");
            attributes.add("contentSegments", channel.get("contentSegments"));
            JsonObject channelInfo = new JsonObject();
            channelInfo.add("name", channel.get("title"));
            attributes.add("channel", channelInfo);
            return atomNode(channel, LINEAR, attributes);
        }

        /** The episodes of the series (of one season, or all when null), in season and episode order. */
        private List<JsonObject> episodes(JsonObject series, Integer season) {
            List<JsonObject> episodes = new ArrayList<>();
            for (String id : Data.strings(series.getAsJsonArray("episodes"))) {
                JsonObject episode = catalogue.asset(id);
                if (episode != null && (season == null || season == episode.get("season").getAsInt())) {
                    episodes.add(episode);
                }
            }
            episodes.sort(Comparator.comparingInt((JsonObject episode) -> episode.get("season").getAsInt())
                    .thenComparingInt(episode -> episode.get("number").getAsInt()));
            return episodes;
        }

        private List<Integer> seasonNumbers(JsonObject series) {
            List<Integer> numbers = new ArrayList<>();
            for (JsonObject episode : episodes(series, null)) {
                int number = episode.get("season").getAsInt();
                if (!numbers.contains(number)) {
                    numbers.add(number);
                }
            }
            return numbers;
        }

        /** A playable asset's attributes: its duration and its format, available in the request's segments. */
        private JsonObject playableAttributes(JsonObject asset) {
            JsonObject attributes = commonAttributes(asset);
            attributes.add("synopsisLong", asset.get("synopsis"));
            attributes.add("providerVariantId", asset.get("providerVariantId"));
            if (asset.has("durationSeconds")) {
                long seconds = asset.get("durationSeconds").getAsLong();
                attributes.addProperty("durationSeconds", seconds);
                attributes.addProperty("durationMinutes", seconds / 60);
                attributes.addProperty("durationMilliseconds", seconds * 1000);
                attributes.addProperty("runtime", seconds / 60 + " min");
            }
            if (asset.has("contentId")) {
                JsonObject availability = new JsonObject();
                availability.addProperty("available", available(asset));
                availability.addProperty("streamable", true);
                availability.addProperty("downloadable", asset.has("downloadable") && asset.get("downloadable").getAsBoolean());
                JsonObject format = new JsonObject();
                format.add("contentId", asset.get("contentId"));
                format.add("availability", availability);
                JsonObject formats = new JsonObject();
                formats.add("HD", format);
                attributes.add("formats", formats);
            }
            return attributes;
        }

        private JsonObject commonAttributes(JsonObject asset) {
            JsonObject attributes = new JsonObject();
            attributes.add("title", asset.get("title"));
            attributes.add("synopsis", asset.get("synopsis"));
            attributes.add("slug", asset.get("id"));
            attributes.add("year", asset.get("year"));
            attributes.add("ottCertificate", asset.get("rating"));
            attributes.add("contentSegments", asset.get("contentSegments"));
            if (asset.has("genre")) {
                JsonArray genres = new JsonArray();
                genres.add(asset.get("genre"));
                JsonObject genreList = new JsonObject();
                genreList.add("genre", genres);
                JsonArray list = new JsonArray();
                list.add(genreList);
                attributes.add("genreList", list);
            }
            return attributes;
        }

        /**
         * An asset is available to a request in one of its discovery segments (its content segments
         * when it names none), or one that names none.
         */
        private boolean available(JsonObject asset) {
            if (segments.isEmpty()) {
                return true;
            }
            String discovery = asset.has("discoverySegments") ? "discoverySegments" : "contentSegments";
            for (String segment : Data.strings(asset.getAsJsonArray(discovery))) {
                if (segments.contains(segment)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static JsonObject atomNode(JsonObject asset, String type, JsonObject attributes) {
        JsonObject node = new JsonObject();
        node.add("id", asset.get("id"));
        node.addProperty("type", type);
        node.add("attributes", attributes);
        return node;
    }

    private static JsonObject data(JsonArray items) {
        JsonObject relation = new JsonObject();
        relation.add("data", items);
        return relation;
    }

    private static JsonObject count(int count) {
        JsonObject childType = new JsonObject();
        childType.addProperty("count", count);
        return childType;
    }

    private static Set<String> segments(String query) {
        return query == null || query.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(query.split(",")));
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value instanceof JsonNull ? null : value.getAsString();
    }
}
