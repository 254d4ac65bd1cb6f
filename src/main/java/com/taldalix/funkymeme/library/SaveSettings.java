package com.taldalix.funkymeme.library;

/**
 * Options for PhotoEditor.saveAsFile.
 */
public class SaveSettings {

    private final boolean clearViewsEnabled;
    private final boolean transparencyEnabled;

    private SaveSettings(Builder builder) {
        clearViewsEnabled = builder.clearViewsEnabled;
        transparencyEnabled = builder.transparencyEnabled;
    }

    boolean isClearViewsEnabled() {
        return clearViewsEnabled;
    }

    boolean isTransparencyEnabled() {
        return transparencyEnabled;
    }

    public static class Builder {

        private boolean clearViewsEnabled;
        private boolean transparencyEnabled;

        /**
         * When on, the added items and strokes are removed once the file is written.
         */
        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            this.clearViewsEnabled = clearViewsEnabled;
            return this;
        }

        /**
         * When on, areas nothing covers stay transparent (PNG only); otherwise they are white.
         */
        public Builder setTransparencyEnabled(boolean transparencyEnabled) {
            this.transparencyEnabled = transparencyEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
