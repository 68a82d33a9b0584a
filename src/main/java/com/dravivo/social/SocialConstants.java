/*
 * Holds constant profile page addresses for the app's social network links, one constant per
 * network.
 */
package com.dravivo.social;

public interface SocialConstants {
    String PINTEREST_URL = "https://in.pinterest.com/examplekitchen/";
    String FACEBOOK_URL = "https://www.facebook.com/ExampleKitchen";
    String TWITTER_URL = "https://twitter.com/Example_Kitchen";
    String INSTAGRAM_URL = "https://www.instagram.com/examplekitchen/";
}
