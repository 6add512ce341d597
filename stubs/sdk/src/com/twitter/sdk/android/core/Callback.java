// Stand-in for Twitter Kit (com.twitter.sdk.android.core), which the Maven registry here does
// not serve: the answer to an asynchronous Twitter request.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
