package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Sign-up (datasource/SignUpNetworkDataSource: authSignUp): the form's options (one optional
 * consent, the e-mail marketing checkbox, unticked) and the sign-up post, which creates a free
 * account with the e-mail address and password (its one profile named after the address) and
 * signs it in on the device, as the sign-in's success does. An e-mail address that is not one,
 * a confirmation unlike the password, or an address an account already has is refused with a
 * field error whose code the app shows as the label of that key.
 */
final class SignUpEndpoints {

    private SignUpEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        backend.route("GET", "/signup", request -> {
            JsonObject label = new JsonObject();
            label.addProperty("code", "signup.consent.emailMarketing");
            label.addProperty("message", "Send me news and offers by e-mail");
            JsonObject properties = new JsonObject();
            properties.addProperty("target", "emailMarketing");
            properties.addProperty("type", "consent");
            properties.add("label", label);
            properties.add("validation", JsonNull.INSTANCE);
            properties.add("category", JsonNull.INSTANCE);
            JsonObject consent = new JsonObject();
            consent.add("properties", properties);
            JsonArray consents = new JsonArray();
            consents.add(consent);
            JsonObject group = new JsonObject();
            group.add("entities", consents);
            JsonArray entities = new JsonArray();
            entities.add(group);
            JsonObject field = new JsonObject();
            field.addProperty("name", "emailMarketing");
            field.addProperty("value", false);
            field.addProperty("type", "checkbox");
            JsonArray fields = new JsonArray();
            fields.add(field);
            JsonObject action = new JsonObject();
            action.add("fields", fields);
            JsonArray actions = new JsonArray();
            actions.add(action);
            JsonObject options = new JsonObject();
            options.add("entities", entities);
            options.add("actions", actions);
            return Backend.Response.json(200, options);
        });
        backend.route("POST", "/signup", request -> {
            String email = request.formField("email");
            String password = request.formField("password");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return refused("SIGNUP_EMAIL_INVALID");
            }
            if (password == null || password.isEmpty() || !password.equals(request.formField("confirmPassword"))) {
                return refused("SIGNUP_PASSWORDS_DIFFER");
            }
            JsonObject account = accounts.create(email, password);
            if (account == null) {
                return refused("SIGNUP_EMAIL_IN_USE");
            }
            JsonObject properties = step("success");
            properties.addProperty("access_token", accounts.accessToken(account, request.header("X-DeviceID")));
            JsonObject success = new JsonObject();
            success.add("class", classes("success"));
            success.add("actions", JsonNull.INSTANCE);
            success.add("links", JsonNull.INSTANCE);
            success.add("properties", properties);
            return Backend.Response.json(200, success);
        });
    }

    /** A sign-up step's properties of the type, its other fields empty. */
    private static JsonObject step(String type) {
        JsonObject properties = new JsonObject();
        properties.add("actionsubmit", JsonNull.INSTANCE);
        properties.add("actiontitle", JsonNull.INSTANCE);
        properties.add("target", JsonNull.INSTANCE);
        properties.addProperty("type", type);
        properties.add("eventType", JsonNull.INSTANCE);
        properties.add("href", JsonNull.INSTANCE);
        return properties;
    }

    private static Backend.Response refused(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonArray fieldErrors = new JsonArray();
        fieldErrors.add(error);
        JsonObject errors = new JsonObject();
        errors.add("fieldErrors", fieldErrors);
        errors.add("categoryErrors", JsonNull.INSTANCE);
        JsonObject properties = new JsonObject();
        properties.addProperty("type", "signup");
        properties.add("errors", errors);
        JsonObject refused = new JsonObject();
        refused.add("class", classes("signup"));
        refused.add("properties", properties);
        refused.add("entities", JsonNull.INSTANCE);
        return Backend.Response.json(400, refused);
    }

    private static JsonArray classes(String type) {
        JsonArray classes = new JsonArray();
        classes.add(type);
        return classes;
    }
}
