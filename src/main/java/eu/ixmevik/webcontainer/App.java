/*
 * Sets up process-wide services when the application starts: keeps a static reference to itself
 * that Companion.getInstance returns, attaches Crashlytics through Fabric, initializes the push
 * handler built by Dependencies, and then registers app info with the Gemius config.
 */
package eu.ixmevik.webcontainer;

import app.webcontainer.Dependencies;

import androidx.multidex.MultiDexApplication;

import com.gemius.sdk.Config;

import io.fabric.sdk.android.Fabric;
import com.crashlytics.android.Crashlytics;

public final class App extends MultiDexApplication {
    public static App instance;
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other setup calls, so getInstance returns null only until onCreate
        // runs.
        instance = this;

        Fabric.with(this, new Crashlytics());
        initInjection();

        Config.setAppInfo("ExampleApp", String.valueOf(605));
    }

    public final void initInjection() {
        Dependencies.instance.createPushHandler(this).initialize(this);
    }

    public static final class Companion {
        public Companion() {}

        public final App getInstance() {
            return App.instance;
        }
    }
}
