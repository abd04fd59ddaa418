// Stand-in for the Vungle SDK's InitCallback. Project-written; the SDK is not served here.
package com.vungle.warren;

import c.d.a.r1.a_2;

public interface InitCallback {
    void onSuccess();

    void onError(a_2 error);

    void onAutoCacheAdAvailable(String placementId);
}
