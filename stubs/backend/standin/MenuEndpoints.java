package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The menu (app/menu/MenuApi) and the bootstrap resources (app/bootstrap2/BootstrapApi: the labels
 * of the asked language, the menu and the logos, placeholder art of this server, which the app logo
 * store's widget answers too), from data/menu.json and data/labels.json: each menu item opens its
 * browse page (the menu's items under its navigation group's main sub-menu).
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
                JsonObject page = new JsonObject();
                page.add("id", item.get("page"));
                page.addProperty("type", "CATALOGUE/GROUP");
                JsonObject dto = new JsonObject();
                dto.add("id", item.get("id"));
                dto.addProperty("type", "MENU/ITEM");
                dto.add("attributes", attributes);
                dto.add("relationships", children(page));
                items.add(dto);
            }
            // The app's navigation reads the items under the "Nav2.0" group's "main" sub-menu; each
            // item's first child is the catalogue node (the browse page) it opens.
            JsonObject main = node("main", "MENU/SUB_MENU", "main");
            JsonObject mainItems = new JsonObject();
            mainItems.add("data", items);
            JsonObject mainRelationships = new JsonObject();
            mainRelationships.add("items", mainItems);
            main.add("relationships", mainRelationships);
            JsonObject navigation = node("navigation", "MENU/GROUP", "Nav2.0");
            navigation.add("relationships", children(main));
            JsonObject answer = new JsonObject();
            answer.add("id", menu.get("id"));
            JsonObject relationships = children(navigation);
            if (menu.has("account")) {
                relationships.getAsJsonObject("items").getAsJsonArray("data").add(account(menu.getAsJsonObject("account")));
            }
            // The kids profile's home is the page of the "kids" group's item whose section
            // navigation is "kids" (GetKidsBrowseMenuItemImpl).
            if (menu.has("kids")) {
                relationships.getAsJsonObject("items").getAsJsonArray("data").add(kidsGroup(menu.getAsJsonObject("kids")));
            }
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
            resources.add("logos", logos(menu.getAsJsonObject("logos"), request.baseUrl(), "browseNavV2"));
            JsonObject answer = new JsonObject();
            answer.add("data", resources);
            return Backend.Response.json(200, data.shaped("BootstrapResponse", answer));
        });
    }

    /**
     * The app logo store's widget (widget.dto.AppLogosDto, GET widget?slug=): the store's slug is
     * the settings' tenant (config.json's configuration.authConfiguration.pcomTenant); null for
     * any other slug.
     */
    static JsonObject logoWidget(Backend backend, String slug, String baseUrl) throws IOException {
        JsonObject auth = backend.data().read("config.json").getAsJsonObject("config")
                .getAsJsonObject("configuration").getAsJsonObject("authConfiguration");
        if (slug == null || !slug.equals(auth.get("pcomTenant").getAsString())) {
            return null;
        }
        return logos(backend.data().read("menu.json").getAsJsonObject("logos"), baseUrl, "browse_nav2_0");
    }

    /**
     * The app logos by screen: a logo that menu.json names (an image of data/images) is that image
     * on this server for phone and tablet; the others are left out. The navigation 2.0 browse
     * logo takes the key of the DTO that reads it (browseNavV2 in the bootstrap, browse_nav2_0 in
     * the widget).
     */
    private static JsonObject logos(JsonObject names, String baseUrl, String browseNavKey) {
        JsonObject logos = new JsonObject();
        for (String screen : names.keySet()) {
            JsonElement name = names.get(screen);
            if (!name.isJsonNull()) {
                JsonObject logo = new JsonObject();
                logo.addProperty("phone", baseUrl + "images/" + name.getAsString());
                logo.addProperty("tablet", baseUrl + "images/" + name.getAsString());
                logos.add(screen.equals("browseNavV2") ? browseNavKey : screen, logo);
            }
        }
        return logos;
    }

    /**
     * The account group that the settings screen reads (GetMyAccountSettingsUseCaseImpl): its "my
     * account" sub-menu's "settings" sub-menu holds the settings links (their uri names the app's
     * internal route, such as /internal/licenses) and the help sub-menu, whose article item's widget
     * carries the help page's slug.
     */
    private static JsonObject account(JsonObject account) {
        JsonArray settingsItems = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("settings")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject link = node(item.get("id").getAsString(), "MENU/LINK", null);
            link.getAsJsonObject("attributes").add("title", item.get("title"));
            link.getAsJsonObject("attributes").add("uri", item.get("uri"));
            settingsItems.add(link);
        }
        JsonObject help = account.getAsJsonObject("help");
        JsonObject widget = node("help-widget", "CMS/WIDGET/JSON", null);
        widget.getAsJsonObject("attributes").add("slug", help.get("slug"));
        JsonObject article = node("help-article", "MENU/ITEM", "settings help article");
        article.add("relationships", children(widget));
        JsonObject helpMenu = node("help", "MENU/SUB_MENU", "settings help");
        helpMenu.getAsJsonObject("attributes").add("title", help.get("title"));
        helpMenu.add("relationships", children(article));
        settingsItems.add(helpMenu);
        JsonObject settings = node("settings", "MENU/SUB_MENU", "settings");
        JsonObject settingsRelationship = new JsonObject();
        settingsRelationship.add("data", settingsItems);
        JsonObject settingsRelationships = new JsonObject();
        settingsRelationships.add("items", settingsRelationship);
        settings.add("relationships", settingsRelationships);
        JsonObject myAccount = node("my-account", "MENU/SUB_MENU", "My Account");
        myAccount.add("relationships", children(settings));
        JsonObject group = node("account", "MENU/GROUP", "account");
        group.add("relationships", children(myAccount));
        return group;
    }

    /** The "kids" menu group, with its one item opening the kids page. */
    private static JsonObject kidsGroup(JsonObject kids) {
        JsonObject attributes = new JsonObject();
        attributes.add("title", kids.get("title"));
        attributes.addProperty("sectionNavigation", "kids");
        JsonObject page = new JsonObject();
        page.add("id", kids.get("page"));
        page.addProperty("type", "CATALOGUE/GROUP");
        JsonObject item = new JsonObject();
        item.add("id", kids.get("id"));
        item.addProperty("type", "MENU/ITEM");
        item.add("attributes", attributes);
        item.add("relationships", children(page));
        JsonObject group = node("kids", "MENU/GROUP", "kids");
        group.add("relationships", children(item));
        return group;
    }

    private static JsonObject node(String id, String type, String alias) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("alias", alias);
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("type", type);
        node.add("attributes", attributes);
        return node;
    }

    /** Relationships whose items are the one child. */
    private static JsonObject children(JsonObject child) {
        JsonArray data = new JsonArray();
        data.add(child);
        JsonObject items = new JsonObject();
        items.add("data", data);
        JsonObject relationships = new JsonObject();
        relationships.add("items", items);
        return relationships;
    }
}
