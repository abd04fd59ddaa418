// Stand-in for the Google Play Billing library's client parameters object, under the name that
// TWAppActivity imports. The library is not served here; this project-written stand-in holds nothing.
package c.a.a.a;

public class w {
    public w() {
    }
}
