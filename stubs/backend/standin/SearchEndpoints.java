package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Search (search2/SearchApi, app/search/SearchResponse): the assets of data/catalogue.json whose
 * title holds the asked term (case ignored), at most the asked limit of them. Only the kinds the
 * app's search results have are answered: channels (app/shortform/ChannelLinearResultDto), and only
 * when the asked entity types (none asked: every type) take linear channels and the asked content
 * format is long form (a channel is not a clip). A term that matches nothing answers an empty list.
 */
final class SearchEndpoints {

    private static final String LINEAR_CHANNEL = "LINEAR-CHANNEL";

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
            boolean channels = (entityTypes.isEmpty() || entityTypes.contains(LINEAR_CHANNEL))
                    && (formats.isEmpty() || formats.contains("longform"));
            if (channels) {
                for (JsonObject channel : Catalogue.read(data).channels()) {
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

    /** The values of a list parameter (the app sends a list as one comma-separated value). */
    private static List<String> list(String value) {
        return value == null || value.isEmpty() ? List.of() : List.of(value.split(","));
    }
}
