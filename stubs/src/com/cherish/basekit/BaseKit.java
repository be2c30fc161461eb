// Stand-in for the BaseKit library (not served by any registry): keeps the application context and image loader.
package com.cherish.basekit;

import android.app.Application;
import android.content.Context;

import com.cherish.basekit.loader.ILoader;

public final class BaseKit {
    private static Context context;
    private static ILoader imageLoader;
    private static boolean debug;

    private BaseKit() {
    }

    public static Builder getBuilder(Application application) {
        return new Builder(application);
    }

    public static Context getContext() {
        return context;
    }

    public static ILoader getImageLoader() {
        return imageLoader;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        private final Application application;
        private ILoader loader;
        private boolean debugMode;

        private Builder(Application application) {
            this.application = application;
        }

        public Builder setImageLoader(ILoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public void build() {
            context = application.getApplicationContext();
            imageLoader = loader;
            debug = debugMode;
        }
    }
}
