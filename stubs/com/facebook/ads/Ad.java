/* Stand-in for the Facebook Audience Network ad type: marker only. */
package com.facebook.ads;

public interface Ad {
}
