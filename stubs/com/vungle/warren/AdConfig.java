// Stand-in for the Vungle SDK's AdConfig (play options). Project-written; the SDK is not served here.
package com.vungle.warren;

public class AdConfig {
}
