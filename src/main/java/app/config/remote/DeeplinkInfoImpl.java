package app.config.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class DeeplinkInfoImpl
        implements DeeplinkInfo
{
    private final boolean match;
    private final String detail;
    private final JsonObjectApi deeplink;

    private DeeplinkInfoImpl(
            final boolean match,
            final String detail,
            final JsonObjectApi deeplink)
    {
        this.match = match;
        this.detail = detail;
        this.deeplink = deeplink;
    }

    @NonNull
    public static DeeplinkInfo fromJson(
            final @NonNull JsonObjectApi jsonObject)
    {
        // Defaults are a false match and a null detail, and the deeplink is null when absent.
        final boolean match = jsonObject.b("match", false);
        // detail is kept only for round-tripping through toJson; no getter exposes it.
        final String detail = jsonObject.getString("detail", null);
        final JsonObjectApi deeplink = jsonObject.c("deeplink", false);

        return new DeeplinkInfoImpl(
                match, detail, deeplink
        );
    }

    @Override
    public boolean isMatch()
    {
        return match;
    }

    @Override
    public @Nullable JsonObjectApi getDeeplink()
    {
        return deeplink;
    }

    @Override
    public @NonNull JsonObjectApi toJson()
    {
        final JsonObjectApi jsonObject = JsonObjectImpl.empty();

        jsonObject.setBoolean("match", match);

        // Null fields are left out of the output so that reparsing restores them as null.
        if (null != detail)
        {
            jsonObject.setString("detail", detail);
        }

        if (null != deeplink)
        {
            jsonObject.e("deeplink", deeplink);
        }

        return jsonObject;
    }
}
