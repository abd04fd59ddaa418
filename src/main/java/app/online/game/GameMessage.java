package app.online.game;

/**
 * One message between the players: its kind and the text after the kind's header.
 */
public class GameMessage {
    public MessageKind kind;
    public String payload;

    /**
     * Reads the kind from the start of the text; an unknown text gives a null kind and the whole
     * text as payload.
     */
    public GameMessage(byte[] data) {
        String text = new String(data);
        payload = text;
        for (MessageKind k : MessageKind.values()) {
            if (text.startsWith(k.header())) {
                kind = k;
                payload = text.substring(k.header().length());
                break;
            }
        }
    }

    public GameMessage(MessageKind kind, String payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public byte[] toBytes() {
        return (kind.header() + payload).getBytes();
    }
}
