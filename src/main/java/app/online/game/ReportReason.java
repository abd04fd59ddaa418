package app.online.game;

/**
 * Reasons of a complaint; the code follows the Complaint header.
 */
public enum ReportReason {
    Block("B"), Avatar("A"), Chat("C");

    public final String code;

    ReportReason(String code) {
        this.code = code;
    }
}
