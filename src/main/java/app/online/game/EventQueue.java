package app.online.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Gate for incoming messages. An empty message has nothing to parse and is taken here; every
 * other message is parsed by the controller.
 */
public class EventQueue {
    public final List<byte[]> held = new ArrayList<byte[]>();

    /**
     * @return true when the message was taken and needs no further parsing.
     */
    public boolean accept(byte[] data) {
        return data.length == 0;
    }

    public void clear() {
        held.clear();
    }
}
