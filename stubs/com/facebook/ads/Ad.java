// Stand-in for Facebook's Ad type: the ad stand-ins implement it so listeners see which ad it was.
package com.facebook.ads;

public interface Ad {
}
