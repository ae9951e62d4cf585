package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The immersive entry widget (com/galratec/backend/immersive/ImmersiveApi: POST
 * productsImmersiveEntryTemplated with a config slug and a fallback slug), what the signed-out entry
 * screen shows: the template of data/immersive.json that the config slug names, else the one the
 * fallback slug names, built as a sectioned template (DorriLorDto): the template's title and tagline
 * in the middle, and a button for each of its actions at the bottom. The render instructions
 * (app/network/di/RenderInstructionsApi: POST braviLorRenderInstructions with a config slug, and the
 * store's products for the roadblock offers) answer the template of data/immersive.json that the
 * config slug names, built the same way.
 */
final class ImmersiveEndpoints {

    private ImmersiveEndpoints() {
    }

    static void register(Backend backend) {
        backend.route("POST", "/products/immersive", request -> {
            JsonArray templates = backend.data().read("immersive.json").getAsJsonArray("templates");
            JsonObject template = template(templates, request.queryParameter("config-slug"));
            if (template == null) {
                template = template(templates, request.queryParameter("fallback-slug"));
            }
            if (template == null) {
                return Backend.Response.error(404, "no immersive template " + request.queryParameter("config-slug"));
            }
            return Backend.Response.json(200, widget(template));
        });
        backend.route("POST", "/render-instructions", request -> {
            JsonArray templates = backend.data().read("immersive.json").getAsJsonArray("templates");
            JsonObject template = template(templates, request.queryParameter("config-slug"));
            if (template == null) {
                return Backend.Response.error(404, "no render instructions " + request.queryParameter("config-slug"));
            }
            return Backend.Response.json(200, widget(template));
        });
    }

    private static JsonObject template(JsonArray templates, String slug) {
        if (slug == null) {
            return null;
        }
        for (JsonElement element : templates) {
            JsonObject template = element.getAsJsonObject();
            for (JsonElement each : template.getAsJsonArray("slugs")) {
                if (each.getAsString().equals(slug)) {
                    return template;
                }
            }
        }
        return null;
    }

    private static JsonObject widget(JsonObject template) {
        JsonArray middle = new JsonArray();
        middle.add(row(text(template.get("title").getAsString(), "HeadingL")));
        middle.add(row(text(template.get("tagline").getAsString(), "BodyL")));

        JsonArray bottom = new JsonArray();
        for (JsonElement element : template.getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            JsonObject cta = new JsonObject();
            cta.addProperty("type", "CTA");
            cta.addProperty("alias", action.get("name").getAsString());
            cta.addProperty("value", action.get("label").getAsString());
            cta.addProperty("action", action.get("route").getAsString());
            cta.addProperty("styleName", action.get("style").getAsString());
            JsonObject behaviour = new JsonObject();
            behaviour.addProperty("action", action.get("route").getAsString());
            cta.add("behaviour", behaviour);
            bottom.add(row(cta));
        }

        JsonObject widget = new JsonObject();
        widget.add("analytics", JsonNull.INSTANCE);
        widget.add("sectionTop", section(new JsonArray()));
        widget.add("sectionMiddle", section(middle));
        widget.add("sectionBottom", section(bottom));
        widget.add("backgroundImages", JsonNull.INSTANCE);
        widget.add("backgroundVideos", JsonNull.INSTANCE);
        return widget;
    }

    private static JsonObject text(String value, String style) {
        JsonObject text = new JsonObject();
        text.addProperty("type", "TEXT");
        text.addProperty("value", value);
        text.addProperty("styleName", style);
        text.addProperty("colour", "primary");
        text.addProperty("maxLines", 3);
        return text;
    }

    private static JsonObject row(JsonObject element) {
        JsonArray center = new JsonArray();
        center.add(element);
        JsonObject row = new JsonObject();
        row.add("center", center);
        return row;
    }

    private static JsonObject section(JsonArray rows) {
        JsonObject section = new JsonObject();
        section.add("rows", rows);
        return section;
    }
}
