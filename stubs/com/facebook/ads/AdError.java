// Stand-in for the Facebook Audience Network SDK, which cannot be had here.
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's.
 */
public class AdError {
}
