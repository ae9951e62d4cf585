package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue of data/catalogue.json (pages, rails and assets: programmes, series, episodes and
 * live channels with their daily schedule), and the forms the app's DTOs read it in: browse tiles,
 * rails and pages, and a channel's schedule slots for a time window.
 */
final class Catalogue {

    /** The request times the app sends: minute precision with a zone offset or Z. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss]XXX");

    final JsonObject data;

    private Catalogue(JsonObject data) {
        this.data = data;
    }

    static Catalogue read(Data data) throws IOException {
        return new Catalogue(data.read("catalogue.json"));
    }

    JsonObject page(String id) {
        return Data.find(data.getAsJsonArray("pages"), "id", id);
    }

    JsonObject rail(String id) {
        return Data.find(data.getAsJsonArray("rails"), "id", id);
    }

    JsonObject asset(String id) {
        return Data.find(data.getAsJsonArray("assets"), "id", id);
    }

    /** The asset whose field (contentId, providerVariantId, serviceKey) has the value, or null. */
    JsonObject assetBy(String field, String value) {
        return value == null ? null : Data.find(data.getAsJsonArray("assets"), field, value);
    }

    List<JsonObject> channels() {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement asset : data.getAsJsonArray("assets")) {
            if ("ASSET/LINEAR".equals(asset.getAsJsonObject().get("type").getAsString())) {
                channels.add(asset.getAsJsonObject());
            }
        }
        return channels;
    }

    /** The VOD playlist channels: each plays its playlist's programmes one after another. */
    List<JsonObject> vodChannels() {
        List<JsonObject> channels = new ArrayList<>();
        if (data.has("vodChannels")) {
            for (JsonElement channel : data.getAsJsonArray("vodChannels")) {
                channels.add(channel.getAsJsonObject());
            }
        }
        return channels;
    }

    /** A rail as the browse DTOs read it (RailDto), with its actions on this server. */
    JsonObject railDto(Backend.Request request, JsonObject rail) {
        JsonObject info = new JsonObject();
        info.add("id", rail.get("id"));
        info.addProperty("type", "CATALOGUE/COLLECTION");
        info.add("title", rail.get("title"));
        if (rail.has("linkId")) {
            info.add("linkId", rail.get("linkId"));
        }
        info.addProperty("itemsCount", rail.getAsJsonArray("tiles").size());
        JsonArray tileIds = new JsonArray();
        for (String id : Data.strings(rail.getAsJsonArray("tiles"))) {
            tileIds.add(rail.get("id").getAsString() + ":" + id);
        }
        info.add("tiles", tileIds);
        info.add("images", new JsonArray());
        JsonObject actions = new JsonObject();
        actions.addProperty("expand", request.baseUrl() + "browse/rails/" + rail.get("id").getAsString());
        JsonObject renderHint = new JsonObject();
        renderHint.add("template", rail.get("template"));
        // A rail that names a CTA set (its tiles' sets, TileOverlayDto) shows that set's CTAs.
        if (rail.has("ctaSet")) {
            renderHint.add("ctaSet", rail.get("ctaSet"));
        }
        JsonObject dto = new JsonObject();
        dto.add("railId", rail.get("id"));
        dto.add("railInfo", info);
        dto.add("actions", actions);
        dto.add("renderHint", renderHint);
        return dto;
    }

    /**
     * The tiles of the rail (TileDto), each keyed by rail and asset; on a rail that names a CTA set,
     * each tile carries that set (tileOverlay).
     */
    JsonArray tiles(JsonObject rail) {
        JsonArray tiles = new JsonArray();
        for (String id : Data.strings(rail.getAsJsonArray("tiles"))) {
            JsonObject tile = tile(rail.get("id").getAsString() + ":" + id, asset(id));
            if (rail.has("ctaSet")) {
                tile.add("tileOverlay", tileOverlay(rail.get("ctaSet").getAsString(), asset(id)));
            }
            tiles.add(tile);
        }
        return tiles;
    }

    /**
     * The tile's CTA set under the name (TileOverlayDto: the set lists its CTAs by code, the bucket
     * gives each code's label and behaviour): My Stuff (WATCHLIST TOGGLE of the asset's uuid: the
     * app adds or removes as the asset is in My Stuff or not), selected, then the details page.
     */
    JsonObject tileOverlay(String setName, JsonObject asset) {
        String kind = "CATALOGUE/SERIES".equals(asset.get("type").getAsString()) ? "SERIES" : "PROGRAMME";
        JsonObject bucket = new JsonObject();
        bucket.add("WATCHLIST_TOGGLE", cta("MY_STUFF", "inclusionToggle", "WATCHLIST", "TOGGLE", asset));
        bucket.add("MORE_INFO", cta("MORE_INFO", "info", "PDP", kind, asset));
        JsonArray ctas = new JsonArray();
        for (String code : bucket.keySet()) {
            JsonObject ref = new JsonObject();
            ref.addProperty("code", code);
            ref.addProperty("selected", ctas.isEmpty());
            ref.addProperty("parentBehaviour", false);
            ctas.add(ref);
        }
        JsonObject set = new JsonObject();
        set.add("ctas", ctas);
        JsonObject sets = new JsonObject();
        sets.add(setName, set);
        JsonObject overlay = new JsonObject();
        overlay.add("ctaSets", sets);
        overlay.add("ctasBucket", bucket);
        return overlay;
    }

    private static JsonObject cta(String labelKey, String style, String action, String type, JsonObject asset) {
        JsonObject behaviour = new JsonObject();
        behaviour.addProperty("action", action);
        behaviour.addProperty("type", type);
        behaviour.add("uuid", asset.get("id"));
        behaviour.add("id", asset.get("id"));
        behaviour.add("slug", asset.get("id"));
        JsonObject renderHint = new JsonObject();
        renderHint.addProperty("style", style);
        JsonObject cta = new JsonObject();
        cta.addProperty("labelKey", labelKey);
        cta.add("renderHint", renderHint);
        cta.add("behaviour", behaviour);
        return cta;
    }

    JsonObject tile(String tileId, JsonObject asset) {
        JsonObject tile = new JsonObject();
        tile.addProperty("tileId", tileId);
        tile.add("refreshPolicy", new JsonObject());
        tile.add("tileInfo", tileInfo(asset));
        tile.add("tileType", asset.get("type"));
        return tile;
    }

    /** The asset as a browse tile's info (CatalogueItem of its type). */
    JsonObject tileInfo(JsonObject asset) {
        String type = asset.get("type").getAsString();
        JsonObject info = new JsonObject();
        info.add("id", asset.get("id"));
        info.add("type", asset.get("type"));
        info.add("title", asset.get("title"));
        info.add("slug", asset.get("id"));
        info.add("synopsisShort", asset.get("synopsis"));
        info.add("synopsisLong", asset.get("synopsis"));
        info.add("images", new JsonArray());
        info.add("contentSegments", asset.get("contentSegments"));
        info.add("year", asset.get("year"));
        if (asset.has("genre")) {
            JsonObject genre = new JsonObject();
            genre.add("title", asset.get("genre"));
            JsonArray genres = new JsonArray();
            genres.add(genre);
            JsonObject list = new JsonObject();
            list.add("genre", genres);
            JsonArray genreList = new JsonArray();
            genreList.add(list);
            info.add("genreList", genreList);
        }
        if (asset.has("durationSeconds")) {
            JsonObject duration = new JsonObject();
            duration.add("durationSeconds", asset.get("durationSeconds"));
            info.add("duration", duration);
        }
        // A linear channel's tile carries its (HD) format too, without a content id.
        if (asset.has("contentId") || "ASSET/LINEAR".equals(type)) {
            JsonObject availability = new JsonObject();
            availability.addProperty("available", true);
            availability.addProperty("streamable", true);
            JsonObject format = new JsonObject();
            format.add("contentId", asset.get("contentId"));
            format.add("availability", availability);
            JsonObject formats = new JsonObject();
            formats.add("HD", format);
            info.add("formats", formats);
            info.add("providerVariantId", asset.get("providerVariantId"));
        }
        // A programme's or episode's tile names its asset (what My Stuff adds) by its uuid.
        if ("ASSET/PROGRAMME".equals(type) || "ASSET/EPISODE".equals(type)) {
            info.add("programmeUuid", asset.get("id"));
            info.add("unboundId", asset.get("id"));
        }
        if (asset.has("rating")) {
            JsonObject rating = new JsonObject();
            rating.add("display", asset.get("rating"));
            info.add("ageRating", rating);
        }
        switch (type) {
            case "CATALOGUE/SERIES":
                info.addProperty("seasonCount", seasons(asset));
                info.add("providerSeriesId", asset.get("id"));
                break;
            case "ASSET/EPISODE":
                JsonObject series = asset(asset.get("series").getAsString());
                info.add("episodeTitle", asset.get("title"));
                info.add("episodeName", asset.get("title"));
                info.add("title", series.get("title"));
                info.add("number", asset.get("number"));
                info.add("seasonNumber", asset.get("season"));
                info.add("seriesId", series.get("id"));
                info.add("seriesName", series.get("title"));
                info.add("providerSeriesId", series.get("id"));
                break;
            case "ASSET/LINEAR":
                JsonObject channel = new JsonObject();
                channel.add("name", asset.get("title"));
                channel.add("logos", new JsonArray());
                info.add("channel", channel);
                info.add("serviceKey", asset.get("serviceKey"));
                info.addProperty("channelType", "linear");
                break;
            default:
                break;
        }
        return info;
    }

    private int seasons(JsonObject series) {
        return (int) Data.strings(series.getAsJsonArray("episodes")).stream()
                .map(id -> asset(id).get("season").getAsInt()).distinct().count();
    }

    /** The channel's schedule slots (its daily schedule, in UTC) that overlap the window. */
    static List<JsonObject> slots(JsonObject channel, Instant from, Instant to) {
        List<JsonObject> slots = new ArrayList<>();
        LocalDate day = from.atOffset(ZoneOffset.UTC).toLocalDate().minusDays(1);
        while (!day.atStartOfDay().toInstant(ZoneOffset.UTC).isAfter(to)) {
            for (JsonElement element : channel.getAsJsonArray("schedule")) {
                JsonObject slot = element.getAsJsonObject();
                Instant start = day.atTime(LocalTime.parse(slot.get("start").getAsString())).toInstant(ZoneOffset.UTC);
                Duration length = Duration.ofMinutes(slot.get("minutes").getAsLong());
                if (start.isBefore(to) && start.plus(length).isAfter(from)) {
                    JsonObject copy = slot.deepCopy();
                    copy.addProperty("id", channel.get("id").getAsString() + "@" + start.getEpochSecond());
                    copy.addProperty("startSeconds", start.getEpochSecond());
                    copy.addProperty("durationSeconds", length.getSeconds());
                    slots.add(copy);
                }
            }
            day = day.plusDays(1);
        }
        return slots;
    }

    /** A request time (TIME), or the default when the request has none. */
    static Instant time(String value, Instant otherwise) {
        return value == null ? otherwise : OffsetDateTime.parse(value, TIME).toInstant();
    }
}
