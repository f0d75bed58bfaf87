// Stand-in for Facebook Audience Network, which can't be had here (see README.md).
package com.facebook.ads;

public class AdError {
}
