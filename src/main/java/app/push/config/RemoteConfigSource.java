/*
 * Contract for fetching remote configuration asynchronously, reporting a string on success or
 * signalling failure, and for reading the current value.
 */
package app.push.config;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface RemoteConfigSource {
    void fetchConfig(Function1<? super String, Unit> onSuccess, Function0<Unit> onFailure);

    String getConfigValue();
}
