package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The immersive entry widget (com/galratec/backend/immersive/ImmersiveApi: POST
 * productsImmersiveEntryTemplated with a config slug and a fallback slug), what the signed-out entry
 * screen shows: the template of data/immersive.json that the config slug names, else the one the
 * fallback slug names, built as a sectioned template (DorriLorDto): its background image if it names
 * one (data/images, served by Media), and at the bottom the template's title and tagline above a
 * button for each of its actions (a middle section without a carousel scrolls sideways, which lays
 * its texts out at no width). The sign-in screens' background (the auth journey widget, AuthJourneyWidgetDto, asked for
 * by the slug of the settings' widgets.authJourney.endpoint through GET widget?slug=) is the image
 * that immersive.json's authJourney names.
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
            return Backend.Response.json(200, widget(template, request.baseUrl()));
        });
    }

    static JsonObject template(JsonArray templates, String slug) {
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

    static JsonObject widget(JsonObject template, String baseUrl) {
        JsonArray bottom = new JsonArray();
        bottom.add(row(text(template.get("title").getAsString(), "HeadingL")));
        bottom.add(row(text(template.get("tagline").getAsString(), "BodyL")));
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
        widget.add("sectionMiddle", section(new JsonArray()));
        widget.add("sectionBottom", section(bottom));
        widget.add("backgroundImages", template.has("backgroundImage")
                ? backgroundImages(baseUrl + "images/" + template.get("backgroundImage").getAsString()) : JsonNull.INSTANCE);
        widget.add("backgroundVideos", JsonNull.INSTANCE);
        return widget;
    }

    /** The auth journey widget if immersive.json's authJourney has the slug, else null. */
    static JsonObject authJourney(Backend backend, String slug, String baseUrl) throws IOException {
        JsonObject authJourney = backend.data().read("immersive.json").getAsJsonObject("authJourney");
        if (slug == null || !slug.equals(authJourney.get("slug").getAsString())) {
            return null;
        }
        String image = baseUrl + "images/" + authJourney.get("backgroundImage").getAsString();
        JsonObject values = new JsonObject();
        values.addProperty("immersiveFallbackImageUrl", image);
        values.addProperty("authJourneyBackgroundImagePhone", image);
        values.addProperty("authJourneyBackgroundImageTablet", image);
        JsonObject widget = new JsonObject();
        widget.add("portrait", values);
        widget.add("landscape", values);
        return widget;
    }

    /** One background image (ImmersiveBackgroundImageDto) at the address, for portrait and landscape. */
    private static JsonObject backgroundImages(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("portrait", url);
        image.addProperty("landscape", url);
        JsonArray source = new JsonArray();
        source.add(image);
        JsonObject backgroundImages = new JsonObject();
        backgroundImages.add("source", source);
        return backgroundImages;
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
