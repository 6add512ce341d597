/*
 * Wraps Twitter Kit so an app can log a user in and fetch one page of that user's followers.
 * getInstance initializes Twitter with the app key and secret and returns a helper that owns one
 * TwitterAuthClient. login starts authorization on that client, and handleActivityResult must feed
 * the activity result back into the same client so the ResponseCallback hears the outcome.
 * getTwitterFollowers then uses the active session to call followers/list through a Retrofit
 * service and fills its returned list asynchronously. Response and Users are the shapes the JSON
 * reply is read into.
 */
package com.fennelio.mytrolley.util.twitterutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class TwitterHelper {
    /**
     * Created once per helper; login and handleActivityResult must go through the same instance
     * for an authorization to complete.
     */
    private TwitterAuthClient mTwitterAuthClient;


    /**
     * Private, so getInstance is the only way to obtain a helper.
     */
    private TwitterHelper() {
        mTwitterAuthClient = new TwitterAuthClient();
    }

    /**
     * Each call initializes Twitter again and returns a fresh helper with its own auth client, so
     * callers should keep one instance for the whole login round trip.
     */
    public static TwitterHelper getInstance(Context context, String twitterKey, String twitterSecret) {
        TwitterAuthConfig authConfig = new TwitterAuthConfig(twitterKey, twitterSecret);
        TwitterConfig.Builder builder = new TwitterConfig.Builder(context);
        builder.twitterAuthConfig(authConfig);
        TwitterConfig config = builder.build();
        Twitter.initialize(config);
        return new TwitterHelper();
    }

    /**
     * A null callback is allowed; the outcome is then dropped.
     */
    public void login(final Activity activity, final ResponseCallback callback) {
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                if (callback != null)
                    callback.onSuccess(twitterSessionResult);
            }

            @Override
            public void failure(TwitterException e) {
                if (callback != null)
                    callback.onFailure(e);
            }
        });
    }

    /**
     * Same body as the Activity overload; a FragmentActivity argument binds here because Java
     * picks the more specific parameter type.
     */
    public void login(final FragmentActivity activity, final ResponseCallback callback) {
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                if (callback != null)
                    callback.onSuccess(twitterSessionResult);
            }

            @Override
            public void failure(TwitterException e) {
                if (callback != null)
                    callback.onFailure(e);
            }
        });
    }

    /**
     * Call this from the hosting activity's onActivityResult; the callbacks registered in login
     * are reached only through it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Requests the followers asynchronously; the returned list is filled when the response arrives.
     */
    public ArrayList<Users> getTwitterFollowers(long user_id,String username,int count,
                                       final ResponseCallback callback) {
        // Returned right away while still empty and filled only when the response arrives, so a
        // caller reading it just after return sees zero items; success is never signalled through
        // the callback.
        final ArrayList<Users> usersArrayList = new ArrayList<>();
        // No active session exists until a login has succeeded, which leads to the "Session
        // expired." branch.
        TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (twitterSession != null) {
             MyTwitterApiClient myTwitterApiClient = new MyTwitterApiClient(twitterSession);

             // user_id is a primitive long, so it is always sent (0 goes out as user_id=0), while
             // a null username is left out of the query by Retrofit; statuses are skipped and user
             // entities are not requested.
             myTwitterApiClient.getCustomService().show(user_id, username,
                    true,false,count).enqueue(new retrofit2.Callback<Response>() {
                 @Override
                 public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                     Response body = response.body();
                     // A null body (Retrofit gives one for non-2xx replies), a missing users key
                     // or an empty list all end up here as a "Not exists." failure rather than in
                     // onFailure.
                     if (body != null && body.getUsers() != null && body.getUsers().size() > 0) {
                         // Reads the field directly, which is the same list getUsers returns.
                         usersArrayList.addAll(body.users);
                     } else {
                         if (callback != null)
                             callback.onFailure(new TwitterException("Not exists."));
                     }
                 }

                 @Override
                 public void onFailure(Call<Response> call, Throwable e) {
                     // Network or parsing errors; the message passed on may be null.
                     if (callback != null)
                         callback.onFailure(new TwitterException(e.getMessage()));
                 }
             });
        }

        else {
            // Reported synchronously, before the empty list is returned.
            if (callback != null)
                callback.onFailure(new TwitterException("Session expired."));
        }
        return usersArrayList;
    }



     /**
      * Bound to the given session so requests are signed with that user's credentials.
      */
     static class MyTwitterApiClient extends TwitterApiClient {
          public MyTwitterApiClient(TwitterSession session) {
            super(session);
        }

          /**
           * getService comes from TwitterApiClient and returns an implementation of the interface
           * backed by its Retrofit setup.
           */
          public TwitterFollowersService getCustomService() {
            return getService(TwitterFollowersService.class);
        }
    }

      interface TwitterFollowersService {
        /**
         * The path is resolved against the API base URL that TwitterApiClient configures; no
         * cursor parameter is declared, so only the first page can be requested.
         */
        @GET("/1.1/followers/list.json")
         Call<Response> show(@Query("user_id") Long userId,
                                     @Query("screen_name") String screenName,
                                     @Query("skip_status") Boolean skip_status,
                                     @Query("include_user_entities") Boolean include_user_entities,
                                     @Query("count") Integer followers_count);
    }


    /**
     * Reply body for followers/list; the cursor fields are read in but nothing in this class uses
     * them.
     */
    public class Response {
        @SerializedName("users")
        private List<Users> users;

        /**
         * Field names match the JSON keys directly, so they need no SerializedName annotation.
         */
        private String next_cursor,next_cursor_str,
        previous_cursor,previous_cursor_str;

        public List<Users> getUsers() {
            return users;
        }

        public String getNext_cursor() {
            return next_cursor;
        }

        public String getPrevious_cursor_str() {
            return previous_cursor_str;
        }

        public String getPrevious_cursor() {
            return previous_cursor;
        }

        public String getNext_cursor_str() {
            return next_cursor_str;
        }

    }

    /**
     * One follower entry; every field is a String filled by matching its name to a JSON key, and
     * any key absent from the reply leaves its field null.
     */
    public class Users {

        public String getLocation() {
            return location;
        }

        public String getDefault_profile() {
            return default_profile;
        }

        public String getProfile_background_tile() {
            return profile_background_tile;
        }

        public String getStatuses_count() {
            return statuses_count;
        }

        public String getLive_following() {
            return live_following;
        }

        public String getLang() {
            return lang;
        }

        public String getProfile_link_color() {
            return profile_link_color;
        }

        public String getProfile_banner_url() {
            return profile_banner_url;
        }

        public String getId() {
            return id;
        }

        public String getFollowing() {
            return following;
        }

        public String getMuting() {
            return muting;
        }

        public String getFavourites_count() {
            return favourites_count;
        }

        public String getProfile_text_color() {
            return profile_text_color;
        }

        public String getDescription() {
            return description;
        }

        public String getVerified() {
            return verified;
        }

        public String getContributors_enabled() {
            return contributors_enabled;
        }

        public String getProfile_sidebar_border_color() {
            return profile_sidebar_border_color;
        }

        public String getName() {
            return name;
        }

        public String getProfile_background_color() {
            return profile_background_color;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getIs_translation_enabled() {
            return is_translation_enabled;
        }

        public String getDefault_profile_image() {
            return default_profile_image;
        }

        public String getFollowers_count() {
            return followers_count;
        }

        public String getHas_extended_profile() {
            return has_extended_profile;
        }

        public String getProfile_image_url_https() {
            return profile_image_url_https;
        }

        public String getGeo_enabled() {
            return geo_enabled;
        }

        public String getProfile_background_image_url() {
            return profile_background_image_url;
        }

        public String getProfile_background_image_url_https() {
            return profile_background_image_url_https;
        }

        public String getFollow_request_sent() {
            return follow_request_sent;
        }

        public String getUrl() {
            return url;
        }

        public String getUtc_offset() {
            return utc_offset;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public String getBlocking() {
            return blocking;
        }

        public String getNotifications() {
            return notifications;
        }

        public String getProfile_use_background_image() {
            return profile_use_background_image;
        }

        public String getFriends_count() {
            return friends_count;
        }

        public String getBlocked_by() {
            return blocked_by;
        }

        public String getProfile_sidebar_fill_color() {
            return profile_sidebar_fill_color;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public String getId_str() {
            return id_str;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public String getListed_count() {
            return listed_count;
        }

        public String getIs_translator() {
            return is_translator;
        }
        /**
         * Declared after the getters, but each name must stay equal to its JSON key, because
         * renaming one stops that value from being read.
         */
        private String location,
                default_profile,
                profile_background_tile,
                statuses_count,
                live_following,
                lang,
                profile_link_color,
                profile_banner_url,
                id,
                following,
                muting,
                favourites_count,
                profile_text_color,
                description,
                verified,
                contributors_enabled,
                profile_sidebar_border_color,
                name,
                profile_background_color,
                created_at,
                is_translation_enabled,
                default_profile_image,
                followers_count,
                has_extended_profile,
                profile_image_url_https,
                geo_enabled,
                profile_background_image_url,
                profile_background_image_url_https,
                follow_request_sent,
                url,
                utc_offset,
                time_zone,
                blocking,
                notifications,
                profile_use_background_image,
                friends_count,
                blocked_by,
                profile_sidebar_fill_color,
                screen_name,
                id_str,
                profile_image_url,
                listed_count,
                is_translator;
    }

    /**
     * onSuccess carries a login session, so only login uses it; getTwitterFollowers reports
     * through onFailure alone.
     */
    public interface ResponseCallback {
        void onSuccess(Result<TwitterSession> sessionResult);
        void onFailure(TwitterException e);
    }
}
