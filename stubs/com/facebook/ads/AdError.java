// Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad network, so no error is made.
package com.facebook.ads;

public class AdError {
}
