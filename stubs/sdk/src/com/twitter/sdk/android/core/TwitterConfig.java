// Stand-in for Twitter Kit (com.twitter.sdk.android.core): the settings passed to
// Twitter.initialize, built with TwitterConfig.Builder.
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Keeps only the context and auth config; Twitter Kit's builder also takes a logger, a debug flag
 * and an executor.
 */
public class TwitterConfig {

    private final Context context;
    private final TwitterAuthConfig authConfig;

    private TwitterConfig(Context context, TwitterAuthConfig authConfig) {
        this.context = context;
        this.authConfig = authConfig;
    }

    public static class Builder {

        private final Context context;
        private TwitterAuthConfig authConfig;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, authConfig);
        }
    }
}
