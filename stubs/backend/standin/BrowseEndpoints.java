/*
 * Serves browse pages, rails, tiles and channel schedules, reading the catalogue anew through
 * Catalogue.read on each request and wrapping each answer under "data" before shaping it into its
 * DTO. A page returns its rails and the tiles of all of them, with each rail first passed through
 * WatchlistEndpoints.served. Tile lookups take comma-separated ids from the query on GET, or an
 * ids array from the JSON body on POST; they skip unknown ids and answer 404 only when none is
 * found. A schedule spans display_start to display_end, falling back to now and six hours after
 * the start, and keys each slot tile as channel id, colon, slot id.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

/**
 * Browse (app/browse/BrowseApi): pages with their rails and tiles, a rail with its tiles, tiles by
 * id, and a channel's schedule rail, all from data/catalogue.json (My Stuff and continue-watching rails with
 * the account's items); an unknown id answers the
 * browse errors (BrowseErrorsResponse).
 */
final class BrowseEndpoints {

    private BrowseEndpoints() {
    }

    static void register(Backend backend) {
        Data data = backend.data();
        backend.route("GET", "/browse/pages/([^/]+)", request -> {
            Catalogue catalogue = Catalogue.read(data);
            JsonObject page = catalogue.page(request.group(1));
            if (page == null) {
                return notFound(data, "page", request.group(1));
            }
            JsonObject info = new JsonObject();
            info.add("id", page.get("id"));
            info.addProperty("type", "CATALOGUE/GROUP");
            info.add("title", page.get("title"));
            info.add("slug", page.get("id"));
            info.add("rails", page.get("rails"));
            JsonObject actions = new JsonObject();
            actions.addProperty("refresh", request.baseUrl() + "browse/pages/" + page.get("id").getAsString());
            JsonObject pageDto = new JsonObject();
            pageDto.add("pageId", page.get("id"));
            pageDto.add("pageInfo", info);
            pageDto.add("refreshPolicy", new JsonObject());
            pageDto.add("actions", actions);
            JsonArray pages = new JsonArray();
            pages.add(pageDto);
            JsonArray rails = new JsonArray();
            JsonArray tiles = new JsonArray();
            for (String railId : Data.strings(page.getAsJsonArray("rails"))) {
                JsonObject rail = WatchlistEndpoints.served(catalogue.rail(railId));
                rails.add(catalogue.railDto(request, rail));
                tiles.addAll(catalogue.tiles(rail));
            }
            JsonObject pageData = new JsonObject();
            pageData.add("pages", pages);
            pageData.add("rails", rails);
            pageData.add("tiles", tiles);
            return answer(data, "BrowsePageResponse", pageData);
        });
        backend.route("GET", "/browse/rails/([^/]+)", request -> {
            Catalogue catalogue = Catalogue.read(data);
            JsonObject rail = WatchlistEndpoints.served(catalogue.rail(request.group(1)));
            if (rail == null) {
                return notFound(data, "rail", request.group(1));
            }
            JsonArray rails = new JsonArray();
            rails.add(catalogue.railDto(request, rail));
            JsonObject railData = new JsonObject();
            railData.add("rails", rails);
            railData.add("tiles", catalogue.tiles(rail));
            return answer(data, "ExpandedTilesResponse", railData);
        });
        Backend.Handler tiles = request -> {
            Catalogue catalogue = Catalogue.read(data);
            List<String> ids = "GET".equals(request.method)
                    ? List.of(request.queryParameter("ids").split(","))
                    : Data.strings(request.json().getAsJsonArray("ids"));
            JsonArray found = new JsonArray();
            for (String id : ids) {
                JsonObject asset = catalogue.asset(id);
                if (asset != null) {
                    found.add(catalogue.tile(id, asset));
                }
            }
            if (found.isEmpty()) {
                return notFound(data, "tiles", String.join(",", ids));
            }
            JsonObject tilesData = new JsonObject();
            tilesData.add("tiles", found);
            return answer(data, "ImageSelectionResponse", tilesData);
        };
        backend.route("GET", "/browse/tiles", tiles);
        backend.route("POST", "/browse/tiles", tiles);
        backend.route("GET", "/browse/schedule/([^/]+)", request -> {
            Catalogue catalogue = Catalogue.read(data);
            JsonObject channel = catalogue.asset(request.group(1));
            if (channel == null || !channel.has("schedule")) {
                return notFound(data, "schedule", request.group(1));
            }
            Instant from = Catalogue.time(request.queryParameter("display_start"), Instant.now());
            Instant to = Catalogue.time(request.queryParameter("display_end"), from.plus(Duration.ofHours(6)));
            JsonArray slotIds = new JsonArray();
            JsonArray slotTiles = new JsonArray();
            for (JsonObject slot : Catalogue.slots(channel, from, to)) {
                // A channel's slots are linear slots; an events schedule's (slotType) are its events.
                String slotType = channel.has("slotType") ? channel.get("slotType").getAsString() : "ASSET/LINEAR_SLOT";
                JsonObject info = new JsonObject();
                info.add("id", slot.get("id"));
                info.addProperty("type", slotType);
                info.add("title", slot.get("title"));
                info.add("serviceKey", channel.get("serviceKey"));
                info.add("images", new JsonArray());
                if ("ASSET/SLE".equals(slotType)) {
                    info.addProperty("providerVariantId", slot.get("id").getAsString());
                    info.add("contentSegments", channel.get("contentSegments"));
                    info.addProperty("displayStartTime", slot.get("startSeconds").getAsLong() * 1000);
                    JsonObject duration = new JsonObject();
                    duration.addProperty("durationMilliseconds", slot.get("durationSeconds").getAsLong() * 1000);
                    info.add("duration", duration);
                    JsonObject availability = new JsonObject();
                    availability.addProperty("available", true);
                    availability.addProperty("streamable", true);
                    JsonObject format = new JsonObject();
                    format.add("availability", availability);
                    JsonObject formats = new JsonObject();
                    formats.add("HD", format);
                    info.add("formats", formats);
                }
                JsonObject tile = new JsonObject();
                // Keyed by rail and slot, as the rail's tile ids are (Catalogue.railDto).
                tile.addProperty("tileId", channel.get("id").getAsString() + ":" + slot.get("id").getAsString());
                tile.add("refreshPolicy", new JsonObject());
                tile.add("tileInfo", info);
                tile.addProperty("tileType", slotType);
                slotTiles.add(tile);
                slotIds.add(slot.get("id"));
            }
            JsonObject rail = new JsonObject();
            rail.add("id", channel.get("id"));
            rail.add("title", channel.get("title"));
            rail.add("tiles", slotIds);
            JsonObject scheduleData = new JsonObject();
            scheduleData.add("rail", catalogue.railDto(request, rail));
            scheduleData.add("tiles", slotTiles);
            return answer(data, "ScheduleResponse", scheduleData);
        });
    }

    private static Backend.Response answer(Data data, String dto, JsonElement content) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", content);
        return Backend.Response.json(200, data.shaped(dto, answer));
    }

    private static Backend.Response notFound(Data data, String what, String id) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", "NOT_FOUND");
        error.addProperty("message", "No " + what + " " + id);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return Backend.Response.json(404, data.shaped("BrowseErrorsResponse", answer));
    }
}
