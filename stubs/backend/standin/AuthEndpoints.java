/*
 * Registers the sign-in, sign-out, OVP token and user-details routes, each answering from the
 * given Accounts and shaping replies through Data.shaped. POST /signin trades form credentials for
 * an access token tied to the X-DeviceID header, and POST /ovp/token (or /ovp/token/throttled)
 * trades that access token for a user token. PATCH swaps a user token for one with another persona
 * and ends the old one. Tokens are stamped to expire four hours after issue, with a reacquire time
 * at three hours. A persona not on the account gives 404, and user details or token updates
 * without an accepted user token give 401.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

/**
 * Sign-in (app/signin/SignInApi, a plain stand-in of the sign-in service: it signs in the accounts
 * of data/accounts.json and refuses a wrong password), sign-out (auth/signout/SignOutApi), the OVP
 * token that an access token is exchanged for (ovp/auth/tokens/OvpTokenApi) and the signed-in
 * user's details and segments (app/userdetails3/UserDetailsApi).
 */
final class AuthEndpoints {

    /** How long a user token lasts, and when the app is asked to get a new one. */
    private static final Duration TOKEN_LIFE = Duration.ofHours(4);
    private static final Duration TOKEN_REACQUIRE = Duration.ofHours(3);

    private AuthEndpoints() {
    }

    static void register(Backend backend, Accounts accounts) {
        Data data = backend.data();
        // The sign-in step: the form of the identifier and password, posted back here.
        backend.route("GET", "/signin", request -> {
            JsonObject action = new JsonObject();
            action.addProperty("name", "signin");
            action.addProperty("type", "signin");
            action.addProperty("method", "POST");
            action.addProperty("href", request.baseUrl() + "signin");
            JsonArray fields = new JsonArray();
            fields.add(field("userIdentifier", "text"));
            fields.add(field("password", "password"));
            action.add("fields", fields);
            JsonObject step = new JsonObject();
            step.add("class", classes("signin"));
            JsonArray actions = new JsonArray();
            actions.add(action);
            step.add("actions", actions);
            return Backend.Response.json(200, data.shaped("SignInResponse", step));
        });
        backend.route("POST", "/signin", request -> {
            JsonObject account = accounts.signIn(request.formField("userIdentifier"), request.formField("password"));
            if (account == null) {
                JsonObject error = new JsonObject();
                error.addProperty("code", "SIGNIN_INVALID_CREDENTIALS");
                JsonArray errors = new JsonArray();
                errors.add(error);
                JsonObject properties = new JsonObject();
                properties.addProperty("type", "signin");
                JsonObject categoryErrors = new JsonObject();
                categoryErrors.add("categoryErrors", errors);
                properties.add("errors", categoryErrors);
                JsonObject refused = new JsonObject();
                refused.add("class", classes("signin"));
                refused.add("properties", properties);
                return Backend.Response.json(401, data.shaped("SignInErrorDto", refused));
            }
            JsonObject properties = new JsonObject();
            properties.addProperty("type", "success");
            properties.addProperty("access_token", accounts.accessToken(account, request.header("X-DeviceID")));
            JsonObject success = new JsonObject();
            success.add("class", classes("success"));
            success.add("properties", properties);
            return Backend.Response.json(200, data.shaped("SignInResponse", success));
        });
        // The identifier form's check (authSignInFlex): an address that an account has goes on to
        // sign in, any other to sign up.
        backend.route("POST", "/signin/flex", request -> {
            String userIdentifier = request.formField("userIdentifier");
            boolean known = userIdentifier != null && Data.find(accounts.all(), "userIdentifier", userIdentifier) != null;
            JsonObject properties = new JsonObject();
            properties.addProperty("type", known ? "signin" : "signup");
            JsonObject redirect = new JsonObject();
            redirect.add("class", classes("redirect"));
            redirect.add("properties", properties);
            return Backend.Response.json(200, redirect);
        });
        backend.route("POST", "/signout", request -> {
            accounts.signOut(request.header("X-DeviceID"));
            return Backend.Response.empty(204);
        });

        Backend.Handler createToken = request -> {
            JsonObject auth = request.json().getAsJsonObject("auth");
            JsonObject account = accounts.byAccessToken(string(auth, "authToken"));
            if (account == null) {
                return tokenError(data, 401, "OVP_00306", "The access token is not valid");
            }
            String personaId = string(auth, "personaId");
            if (personaId != null && Data.find(account.getAsJsonArray("personas"), "id", personaId) == null) {
                return tokenError(data, 404, "OVP_00118", "No such persona on this account");
            }
            return token(data, accounts.userToken(account, personaId));
        };
        Backend.Handler updateToken = request -> {
            Accounts.Session session = accounts.byUserToken(request);
            if (session == null) {
                return tokenError(data, 401, "OVP_00306", "The user token is not valid");
            }
            String personaId = string(request.json().getAsJsonObject("auth"), "personaId");
            if (Data.find(session.account.getAsJsonArray("personas"), "id", personaId) == null) {
                return tokenError(data, 404, "OVP_00118", "No such persona on this account");
            }
            accounts.endUserToken(request.header("X-SkyOTT-UserToken"));
            return token(data, accounts.userToken(session.account, personaId));
        };
        backend.route("POST", "/ovp/token(?:/throttled)?", createToken);
        backend.route("PATCH", "/ovp/token(?:/throttled)?", updateToken);
        backend.route("DELETE", "/ovp/token", request -> {
            accounts.endUserToken(request.header("X-SkyOTT-UserToken"));
            return Backend.Response.empty(204);
        });

        backend.route("GET", "/userdetails", request -> {
            Accounts.Session session = accounts.byUserToken(request);
            if (session == null) {
                return Backend.Response.error(401, "no valid user token");
            }
            JsonObject account = session.account.deepCopy();
            JsonObject segments = account.getAsJsonObject("segments");
            JsonObject segmentation = new JsonObject();
            segmentation.add("account", named(segments.getAsJsonArray("account")));
            segmentation.add("notifications", segments.getAsJsonArray("notifications"));
            segmentation.add("content", named(segments.getAsJsonArray("content")));
            segmentation.add("discovery", named(segments.getAsJsonArray("discovery")));
            JsonObject details = new JsonObject();
            details.add("segmentation", segmentation);
            details.add("providerTerritory", account.get("providerTerritory"));
            details.add("homeTerritory", account.get("homeTerritory"));
            details.add("entitlements", account.get("entitlements"));
            return Backend.Response.json(200, data.shaped("UserDetailsDto", details));
        });
    }

    private static Backend.Response token(Data data, String userToken) throws IOException {
        Instant now = Instant.now();
        JsonObject token = new JsonObject();
        token.addProperty("userToken", userToken);
        token.addProperty("tokenExpiryTime", now.plus(TOKEN_LIFE).toString());
        token.addProperty("recommendedTokenReacquireTime", now.plus(TOKEN_REACQUIRE).toString());
        return Backend.Response.json(201, data.shaped("OvpTokenDto", token));
    }

    private static Backend.Response tokenError(Data data, int status, String code, String description)
            throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("description", description);
        return Backend.Response.json(status, data.shaped("OvpTokenErrorDto", error));
    }

    private static JsonArray named(JsonArray names) {
        JsonArray named = new JsonArray();
        for (JsonElement name : names) {
            JsonObject entry = new JsonObject();
            entry.add("name", name);
            named.add(entry);
        }
        return named;
    }

    private static JsonObject field(String name, String type) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("type", type);
        field.add("value", null);
        return field;
    }

    private static JsonArray classes(String type) {
        JsonArray classes = new JsonArray();
        classes.add(type);
        return classes;
    }

    static String string(JsonObject object, String field) {
        return object == null || !object.has(field) || object.get(field).isJsonNull() ? null : object.get(field).getAsString();
    }
}
