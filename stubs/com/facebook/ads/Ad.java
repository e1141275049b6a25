// Ad stand-in: the ad service is not rebuilt.
package com.facebook.ads;

public interface Ad {
}
