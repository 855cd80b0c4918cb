/* Stand-in for the Facebook Audience Network cache flags. */
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
