// Stand-in for the Google Play Billing library's client parameters object (obfuscated name kept, as
// TWAppActivity imports it). The library is not served here; this project-written stand-in holds nothing.
package c.a.a.a;

public class w {
    public w() {
    }
}
