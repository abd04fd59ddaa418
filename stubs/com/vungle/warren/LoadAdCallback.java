// Stand-in for the Vungle SDK's LoadAdCallback. Project-written; the SDK is not served here.
package com.vungle.warren;

import c.d.a.r1.a_2;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, a_2 error);
}
