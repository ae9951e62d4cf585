package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Search (search2/SearchApi, app/search/SearchResponse): the assets of data/catalogue.json whose
 * title holds the asked term (case ignored), at most the asked limit of them, programmes
 * (app/shortform/ProgrammeDto) and series (SeriesDto) first, then channels (ChannelLinearResultDto);
 * each kind only when the asked entity types (none asked: every type) take it (PROGRAMME, SERIES,
 * LINEAR-CHANNEL) and the asked content format is long form (none of them is a clip). Every key the
 * DTOs read is written (null when the catalogue has no value), as the app's strict JSON asks. A term
 * that matches nothing answers an empty list.
 */
final class SearchEndpoints {

    private static final String LINEAR_CHANNEL = "LINEAR-CHANNEL";

    /** The keys of a programme result (app/shortform/ProgrammeDto). */
    private static final String[] PROGRAMME_KEYS = {"id", "title", "slug", "sectionNavigation", "classification",
        "genres", "genreList", "images", "ottCertificate", "collectionPdp", "collections", "synopsis", "synopsisLong",
        "synopsisShort", "channel", "cast", "closedCaptioned", "subtitled", "directors", "description", "duration",
        "editorialWarningText", "formats", "producers", "programmeUuid", "seriesUuid", "merlinAlternateId",
        "providerId", "runtime", "year", "rating", "recommendations", "renderHint", "ratingPercentage",
        "fanCriticRatings", "providerVariantId", "placementTags", "contentSegments", "playbackMethod",
        "privacyRestrictions", "advisory", "ageRating", "audioDescribed", "trailers", "alternativeDate", "badging",
        "upcoming", "isKidsContent", "streamPosition", "meta", "gracenoteId", "marketingMessage", "upcomingTrailers",
        "deviceAvailabilities", "assetCampaign", "ctaSets", "ctasBucket", "facts", "styleMap", "hideOfferEnd"};

    /** The keys of a series result (app/shortform/SeriesDto). */
    private static final String[] SERIES_KEYS = {"id", "title", "slug", "smartCallToAction", "sectionNavigation",
        "classification", "genres", "genreList", "images", "ottCertificate", "collectionPdp", "collections",
        "description", "synopsis", "synopsisLong", "synopsisShort", "channel", "episodeCount", "formats",
        "seasonCount", "seasons", "seriesUuid", "recommendations", "latest", "renderHint", "ratingPercentage",
        "placementTags", "contentSegments", "fanCriticRatings", "providerSeriesId", "trailers", "alternativeDate",
        "badging", "upcoming", "isKidsContent", "firstEpisodes", "freeEpisodes", "freeEpisodesCount", "meta", "cast",
        "reverseOrder", "gracenoteSeriesId", "marketingMessage", "ageRating", "assetCampaign", "ctaSets",
        "ctasBucket", "facts", "sampleContent", "styleMap"};

    private SearchEndpoints() {
    }

    static void register(Backend backend) {
        Data data = backend.data();
        backend.route("GET", "/search", request -> {
            String term = request.queryParameter("term");
            if (term == null || term.isBlank()) {
                return Backend.Response.error(400, "no search term");
            }
            String needle = term.trim().toLowerCase(Locale.ROOT);
            List<String> entityTypes = list(request.queryParameter("entityType"));
            List<String> formats = list(request.queryParameter("contentFormat"));
            String limit = request.queryParameter("limit");
            int max = limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit);
            String queryId = UUID.randomUUID().toString();
            JsonArray results = new JsonArray();
            int total = 0;
            boolean longForm = formats.isEmpty() || formats.contains("longform");
            Catalogue catalogue = Catalogue.read(data);
            for (JsonElement element : data.read("catalogue.json").getAsJsonArray("assets")) {
                JsonObject asset = element.getAsJsonObject();
                String type = asset.get("type").getAsString();
                boolean programme = "ASSET/PROGRAMME".equals(type);
                boolean series = "CATALOGUE/SERIES".equals(type);
                if (!longForm || !(programme && takes(entityTypes, "PROGRAMME") || series && takes(entityTypes, "SERIES"))
                        || !asset.get("title").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                    continue;
                }
                total++;
                if (results.size() < max) {
                    results.add(programme ? programme(asset, queryId) : series(catalogue, asset, queryId));
                }
            }
            boolean channels = takes(entityTypes, LINEAR_CHANNEL) && longForm;
            if (channels) {
                for (JsonObject channel : catalogue.channels()) {
                    String title = channel.get("title").getAsString();
                    if (!title.toLowerCase(Locale.ROOT).contains(needle)) {
                        continue;
                    }
                    total++;
                    if (results.size() >= max) {
                        continue;
                    }
                    JsonObject meta = new JsonObject();
                    meta.addProperty("matchReason", "title");
                    meta.addProperty("queryId", queryId);
                    meta.add("objectId", channel.get("id"));
                    JsonObject result = new JsonObject();
                    result.addProperty("type", "BFF_REFDATA/linear_channel");
                    result.add("serviceKey", channel.get("serviceKey"));
                    result.add("meta", meta);
                    results.add(result);
                }
            }
            JsonObject search = new JsonObject();
            search.addProperty("pageSize", results.size());
            search.addProperty("totalCount", total);
            search.add("results", results);
            search.add("renderHint", JsonNull.INSTANCE);
            JsonObject content = new JsonObject();
            content.add("search", search);
            JsonObject answer = new JsonObject();
            answer.add("data", content);
            return Backend.Response.json(200, answer);
        });
    }

    private static boolean takes(List<String> entityTypes, String type) {
        return entityTypes.isEmpty() || entityTypes.contains(type);
    }

    /** A catalogue programme as a programme result: its title, synopsis, year, genre, duration, rating. */
    private static JsonObject programme(JsonObject asset, String queryId) {
        JsonObject result = common(asset, PROGRAMME_KEYS, queryId);
        result.add("year", asset.get("year"));
        result.add("providerVariantId", asset.get("providerVariantId"));
        if (asset.has("durationSeconds")) {
            JsonObject duration = new JsonObject();
            duration.add("durationMilliseconds", JsonNull.INSTANCE);
            duration.add("durationMinutes", JsonNull.INSTANCE);
            duration.add("durationSeconds", asset.get("durationSeconds"));
            result.add("duration", duration);
        }
        if (asset.has("contentId")) {
            JsonObject format = nulls("contentId", "startOfCredits", "eventStage", "availability", "audioTracks",
                    "markers");
            format.add("contentId", asset.get("contentId"));
            JsonObject formats = nulls("SD", "HD", "UNKNOWN");
            formats.add("HD", format);
            result.add("formats", formats);
        }
        return result;
    }

    /** A catalogue series as a series result: its seasons and episodes counted. */
    private static JsonObject series(Catalogue catalogue, JsonObject asset, String queryId) {
        JsonObject result = common(asset, SERIES_KEYS, queryId);
        JsonArray episodes = asset.getAsJsonArray("episodes");
        result.addProperty("episodeCount", episodes.size());
        result.addProperty("seasonCount", Data.strings(episodes).stream()
                .map(id -> catalogue.asset(id).get("season").getAsInt()).distinct().count());
        result.add("providerSeriesId", asset.get("id"));
        return result;
    }

    /** The keys both kinds fill alike (the others null): id, title, synopsis, genre, rating, segments, meta. */
    private static JsonObject common(JsonObject asset, String[] keys, String queryId) {
        JsonObject result = nulls(keys);
        result.add("type", asset.get("type"));
        result.add("id", asset.get("id"));
        result.add("title", asset.get("title"));
        result.add("slug", asset.get("id"));
        result.add("synopsis", asset.get("synopsis"));
        result.add("synopsisLong", asset.get("synopsis"));
        result.add("contentSegments", asset.get("contentSegments"));
        result.add("images", new JsonArray());
        JsonArray genres = new JsonArray();
        if (asset.has("genre")) {
            JsonObject genre = nulls("id", "title");
            genre.add("title", asset.get("genre"));
            genres.add(genre);
        }
        result.add("genres", genres);
        JsonObject item = nulls("genre", "subgenre");
        item.add("genre", genres);
        JsonArray genreList = new JsonArray();
        genreList.add(item);
        result.add("genreList", genreList);
        if (asset.has("rating")) {
            JsonObject rating = nulls("display", "pictogram", "ratingSystemLogo", "ratingSystemDescription");
            rating.add("display", asset.get("rating"));
            result.add("ageRating", rating);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("matchReason", "title");
        meta.addProperty("queryId", queryId);
        meta.add("objectId", asset.get("id"));
        result.add("meta", meta);
        return result;
    }

    private static JsonObject nulls(String... keys) {
        JsonObject object = new JsonObject();
        for (String key : keys) {
            object.add(key, JsonNull.INSTANCE);
        }
        return object;
    }

    /** The values of a list parameter (the app sends a list as one comma-separated value). */
    private static List<String> list(String value) {
        return value == null || value.isEmpty() ? List.of() : List.of(value.split(","));
    }
}
