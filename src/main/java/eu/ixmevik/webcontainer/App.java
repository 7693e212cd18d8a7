package eu.ixmevik.webcontainer;

import app.webcontainer.Dependencies;

import c.r.b_2;

import com.gemius.sdk.Config;

import f.a.a.a.f_2;

public final class App extends b_2 {
    public static App instance;
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        f_2.a(this, new d.b.a.a_2());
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
