// Stand-in for the Vungle SDK's PlayAdCallback, under the names that SessionEventAdapter
// implements. Project-written; the SDK is not served here.
package c.d.a;

import c.d.a.r1.a_2;

public interface d0 {
    /** The ad could not be played. */
    void a(String id, a_2 error);

    /** The ad ended (completed, call to action clicked). */
    void a(String id, boolean completed, boolean clicked);

    /** The ad finished. */
    void a(String id);

    /** The ad started. */
    void b(String id);

    /** The ad was clicked. */
    void c(String id);

    /** The ad was rewarded. */
    void d(String id);

    /** The user left the app from the ad. */
    void e(String id);

    /** The ad was viewed. */
    void f(String id);

    /** The ad's creative id. */
    void g(String id);
}
