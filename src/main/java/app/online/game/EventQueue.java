package app.online.game;

/**
 * Gate for incoming messages. An empty message has nothing to parse and is taken here; every
 * other message is parsed by the controller.
 */
public class EventQueue {
    /**
     * @return true when the message was taken and needs no further parsing.
     */
    public boolean accept(byte[] data) {
        return data.length == 0;
    }

    public void clear() {
    }
}
