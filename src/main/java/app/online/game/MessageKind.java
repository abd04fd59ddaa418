package app.online.game;

/**
 * Kinds of messages exchanged between the two players. A message is the kind's name followed by
 * its payload; no name is the start of another, so the kind is read back from the text.
 */
public enum MessageKind {
    StartType, StartTimeout, Move, Undo, Dice, Surrender, ProposeDraw, AcceptDraw, ProposeTurnOffTimer,
    AcceptTurnOffTimer, ProposeRematch, AcceptRematch, Stats, Chat, Complaint, Rejected;

    public String header() {
        return name();
    }
}
