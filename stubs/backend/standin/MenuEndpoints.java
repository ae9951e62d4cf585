package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The menu (app/menu/MenuApi) and the bootstrap resources (app/bootstrap2/BootstrapApi: the labels
 * of the asked language, the menu and the logos), from data/menu.json and data/labels.json: each
 * menu item opens its browse page.
 */
final class MenuEndpoints {

    private MenuEndpoints() {
    }

    static void register(Backend backend) {
        Data data = backend.data();
        backend.route("GET", "/menu", request -> {
            JsonObject menu = data.read("menu.json");
            JsonArray items = new JsonArray();
            for (JsonElement element : menu.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject attributes = new JsonObject();
                attributes.add("title", item.get("title"));
                attributes.add("slug", item.get("page"));
                attributes.addProperty("uri", "/pages/" + item.get("page").getAsString());
                attributes.add("defaultChildFlag", item.get("default"));
                JsonObject dto = new JsonObject();
                dto.add("id", item.get("id"));
                dto.addProperty("type", "MENU/ITEM");
                dto.add("attributes", attributes);
                items.add(dto);
            }
            JsonObject itemsDto = new JsonObject();
            itemsDto.add("data", items);
            JsonObject relationships = new JsonObject();
            relationships.add("items", itemsDto);
            JsonObject answer = new JsonObject();
            answer.add("id", menu.get("id"));
            answer.add("relationships", relationships);
            return Backend.Response.json(200, data.shaped("MenuDto", answer));
        });
        backend.route("GET", "/bootstrap", request -> {
            JsonObject labels = LocalisationEndpoints.labels(backend, request);
            if (labels == null) {
                return Backend.Response.error(404, "no labels in that language");
            }
            JsonObject menu = data.read("menu.json");
            JsonArray items = new JsonArray();
            for (JsonElement element : menu.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject dto = new JsonObject();
                dto.addProperty("type", "MENU/ITEM");
                dto.add("id", item.get("id"));
                dto.add("nodeId", item.get("page"));
                dto.add("title", item.get("title"));
                dto.add("defaultChildFlag", item.get("default"));
                items.add(dto);
            }
            JsonObject bootstrapMenu = new JsonObject();
            bootstrapMenu.add("id", menu.get("id"));
            bootstrapMenu.add("items", items);
            JsonObject resources = new JsonObject();
            resources.add("labels", labels);
            resources.add("menu", bootstrapMenu);
            resources.add("logos", menu.get("logos"));
            JsonObject answer = new JsonObject();
            answer.add("data", resources);
            return Backend.Response.json(200, data.shaped("BootstrapResponse", answer));
        });
    }
}
