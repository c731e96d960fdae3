/*
 * Only a namespace for Options, an immutable value made through its Builder; PageParams itself
 * cannot be created.
 */
package com.didi.sdk.business.api;

/**
 * How a web page is opened: its title, whether the title bar shows, the query added to its URL.
 */
public final class PageParams {

    private PageParams() {
    }

    public static final class Options {

        public final String title;
        public final boolean titleBarVisible;
        public final String query;

        /**
         * The builder's fields are copied once, so changing the builder after build leaves the
         * built Options unchanged.
         */
        private Options(Builder builder) {
            title = builder.title;
            titleBarVisible = builder.titleBarVisible;
            query = builder.query;
        }

        public static final class Builder {

            private String title;
            /**
             * The title bar shows unless a caller turns it off. Title and query default to null,
             * which OrderSubmitter.open treats as no title and no added query.
             */
            private boolean titleBarVisible = true;
            private String query;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setTitleBarVisible(boolean visible) {
                this.titleBarVisible = visible;
                return this;
            }

            public Builder setQuery(String query) {
                this.query = query;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
