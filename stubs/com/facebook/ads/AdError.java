// Stand-in for Facebook's AdError: what a failed load hands its listener; no ad ever fills here.
package com.facebook.ads;

public class AdError {
}
