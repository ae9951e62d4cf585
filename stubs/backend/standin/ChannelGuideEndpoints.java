package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;

/**
 * The channel guide (obrador/ObraDor): the live channels of data/catalogue.json with their
 * schedule from the asked start time (now when none is asked) for a day, in the asked section
 * (every channel when none is asked), at most the asked number of slots a channel; after them the
 * VOD playlist channels, whose items are their playlist's programmes back to back from that time.
 */
final class ChannelGuideEndpoints {

    /** How far ahead the guide reaches, and when the app is to ask again. */
    private static final Duration WINDOW = Duration.ofHours(24);
    private static final int REFRESH_SECONDS = 300;

    private ChannelGuideEndpoints() {
    }

    static void register(Backend backend) {
        Data data = backend.data();
        backend.route("GET", "/channelguide", request -> {
            Catalogue catalogue = Catalogue.read(data);
            Instant from = Catalogue.time(request.queryParameter("startTime"), Instant.now());
            String section = request.queryParameter("channelSection");
            String cap = request.queryParameter("assetsPerChannelCapLimit");
            JsonArray channels = new JsonArray();
            JsonArray ids = new JsonArray();
            int rank = 0;
            for (JsonObject channel : catalogue.channels()) {
                rank++;
                if (section != null && !Data.strings(channel.getAsJsonArray("sections")).contains(section)) {
                    continue;
                }
                JsonArray items = new JsonArray();
                for (JsonObject slot : Catalogue.slots(channel, from, from.plus(WINDOW))) {
                    if (cap != null && items.size() >= Integer.parseInt(cap)) {
                        break;
                    }
                    JsonObject itemData = new JsonObject();
                    itemData.add("title", slot.get("title"));
                    itemData.add("description", slot.get("description"));
                    itemData.add("airingType", slot.get("airingType"));
                    JsonObject item = new JsonObject();
                    item.add("id", slot.get("id"));
                    item.add("startTimeUTC", slot.get("startSeconds"));
                    item.add("durationSeconds", slot.get("durationSeconds"));
                    item.add("data", itemData);
                    items.add(item);
                }
                JsonObject dto = new JsonObject();
                dto.addProperty("type", "BFF_REFDATA/linear_channel");
                dto.add("id", channel.get("id"));
                dto.add("name", channel.get("title"));
                dto.addProperty("logoStyle", "DEFAULT");
                dto.addProperty("rank", rank);
                // The main guide's channels belong to no sub-navigation section.
                dto.addProperty("sectionNavigation", "");
                dto.add("scheduleItems", items);
                dto.add("serviceKey", channel.get("serviceKey"));
                dto.add("epgNumber", channel.get("epgNumber"));
                dto.add("contentSegments", channel.get("contentSegments"));
                channels.add(dto);
                ids.add(channel.get("serviceKey"));
            }
            for (JsonObject channel : catalogue.vodChannels()) {
                rank++;
                if (section != null && !Data.strings(channel.getAsJsonArray("sections")).contains(section)) {
                    continue;
                }
                JsonArray items = new JsonArray();
                Instant start = from;
                for (String id : Data.strings(channel.getAsJsonArray("playlist"))) {
                    if (cap != null && items.size() >= Integer.parseInt(cap)) {
                        break;
                    }
                    JsonObject asset = catalogue.asset(id);
                    JsonObject itemData = new JsonObject();
                    itemData.add("title", asset.get("title"));
                    itemData.add("description", asset.get("synopsis"));
                    itemData.add("advisory", new JsonArray());
                    itemData.add("contentId", asset.get("contentId"));
                    itemData.add("providerVariantId", asset.get("providerVariantId"));
                    itemData.add("contentSegments", asset.get("contentSegments"));
                    itemData.add("genreList", new JsonArray());
                    JsonObject item = new JsonObject();
                    item.addProperty("id", channel.get("id").getAsString() + "@" + id);
                    item.addProperty("startTimeUTC", start.getEpochSecond());
                    item.add("durationSeconds", asset.get("durationSeconds"));
                    item.add("data", itemData);
                    items.add(item);
                    start = start.plusSeconds(asset.get("durationSeconds").getAsLong());
                }
                JsonObject dto = new JsonObject();
                dto.addProperty("type", "BFF_REFDATA/vod_playlist_channel");
                dto.add("id", channel.get("id"));
                dto.add("name", channel.get("title"));
                dto.addProperty("logoStyle", "DEFAULT");
                dto.addProperty("rank", rank);
                dto.addProperty("sectionNavigation", "");
                dto.add("scheduleItems", items);
                dto.add("serviceKey", channel.get("serviceKey"));
                channels.add(dto);
                ids.add(channel.get("serviceKey"));
            }
            JsonObject sectionDto = new JsonObject();
            sectionDto.addProperty("code", section == null ? "ALL" : section);
            sectionDto.addProperty("name", section == null ? "All channels" : section);
            sectionDto.add("channels", ids);
            JsonArray sections = new JsonArray();
            sections.add(sectionDto);
            JsonObject next = new JsonObject();
            next.addProperty("rel", "next");
            next.addProperty("nextRefreshSeconds", REFRESH_SECONDS);
            next.addProperty("href", request.baseUrl() + "channelguide");
            JsonArray links = new JsonArray();
            links.add(next);
            JsonObject jitter = new JsonObject();
            jitter.addProperty("min", 0);
            jitter.addProperty("max", 30);
            JsonObject guide = new JsonObject();
            guide.add("channels", channels);
            guide.add("sections", sections);
            guide.add("links", links);
            guide.add("jitterInSeconds", jitter);
            return Backend.Response.json(200, data.shaped("ScheduleEntry", guide));
        });
    }
}
