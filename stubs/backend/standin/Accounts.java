package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The accounts of data/accounts.json, their personas as the app changes them while the server
 * runs, and the sessions the server has given: a sign-in's access token names an account, a user
 * token (the OVP token) names an account and one of its personas.
 */
final class Accounts {

    /** A user token's account and persona. */
    static final class Session {
        final JsonObject account;
        final String personaId;

        Session(JsonObject account, String personaId) {
            this.account = account;
            this.personaId = personaId;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Data data;
    private JsonArray accounts;
    private final Map<String, JsonObject> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, Session> userTokens = new ConcurrentHashMap<>();
    /** The account of the latest sign-in that has not signed out. */
    private volatile JsonObject signedIn;

    Accounts(Data data) {
        this.data = data;
    }

    /** The accounts, read from the data once; persona changes are kept in them from then on. */
    synchronized JsonArray all() throws IOException {
        if (accounts == null) {
            accounts = data.read("accounts.json").getAsJsonArray("accounts");
        }
        return accounts;
    }

    /** The avatars a persona may take. */
    JsonArray avatars() throws IOException {
        return data.read("accounts.json").getAsJsonArray("avatars");
    }

    /** The account that the identifier and password sign in, or null. */
    JsonObject signIn(String userIdentifier, String password) throws IOException {
        JsonObject account = Data.find(all(), "userIdentifier", userIdentifier == null ? "" : userIdentifier);
        return account != null && account.get("password").getAsString().equals(password) ? account : null;
    }

    /**
     * A new account for the e-mail address and password, or null when an account already has that
     * address: a free account (the free plan's territories, segments and entitlements, as the data's
     * free account has them) whose one profile, its account holder's, is named after the address;
     * its first-party data capture is still to do.
     */
    synchronized JsonObject create(String userIdentifier, String password) throws IOException {
        if (Data.find(all(), "userIdentifier", userIdentifier) != null) {
            return null;
        }
        JsonObject account = Data.find(all(), "plan", "free").deepCopy();
        String id = Integer.toString(all().size() + 1);
        account.addProperty("id", "ACC-NEW-" + id);
        account.addProperty("userIdentifier", userIdentifier);
        account.addProperty("password", password);
        JsonObject holder = holder(account).deepCopy();
        holder.addProperty("id", "PER-NEW-" + id);
        holder.addProperty("displayName", userIdentifier.substring(0, userIdentifier.indexOf('@')));
        JsonArray personas = new JsonArray();
        personas.add(holder);
        account.add("personas", personas);
        account.addProperty("initialDataCaptureComplete", false);
        all().add(account);
        return account;
    }

    /** A new access token for the account, signed in on the device. */
    String accessToken(JsonObject account, String deviceId) {
        String token = token();
        accessTokens.put(token, account);
        signedIn = account;
        if (deviceId != null) {
            devices.put(token, deviceId);
        }
        return token;
    }

    /**
     * The account of the latest sign-in, for the account endpoints that the app calls with no token
     * (AccountApi's), or null when none is signed in.
     */
    JsonObject signedIn() {
        return signedIn;
    }

    JsonObject byAccessToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    /** Ends the sessions signed in on the device. */
    void signOut(String deviceId) {
        devices.entrySet().removeIf(entry -> {
            boolean signedOut = entry.getValue().equals(deviceId);
            if (signedOut) {
                JsonObject account = accessTokens.remove(entry.getKey());
                if (signedIn == account) {
                    signedIn = null;
                }
                userTokens.values().removeIf(session -> session.account == account);
            }
            return signedOut;
        });
    }

    /** A new user token for the account's persona (its account holder's when none is named). */
    String userToken(JsonObject account, String personaId) {
        String persona = personaId != null ? personaId : holder(account).get("id").getAsString();
        String token = token();
        userTokens.put(token, new Session(account, persona));
        return token;
    }

    Session byUserToken(Backend.Request request) {
        String token = request.header("X-SkyOTT-UserToken");
        return token == null ? null : userTokens.get(token);
    }

    void endUserToken(String token) {
        userTokens.remove(token);
    }

    static JsonObject holder(JsonObject account) {
        for (JsonElement persona : account.getAsJsonArray("personas")) {
            if (persona.getAsJsonObject().get("isAccountHolder").getAsBoolean()) {
                return persona.getAsJsonObject();
            }
        }
        throw new IllegalStateException("account " + account.get("id") + " has no account holder");
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
