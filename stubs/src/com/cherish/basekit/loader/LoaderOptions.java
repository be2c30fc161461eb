// Stand-in for BaseKit's LoaderOptions: the size an image is loaded at (0 = the view's size).
package com.cherish.basekit.loader;

public final class LoaderOptions {
    private final int width;
    private final int height;

    private LoaderOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static final class Builder {
        private int width;
        private int height;

        public Builder resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public LoaderOptions build() {
            return new LoaderOptions(width, height);
        }
    }
}
