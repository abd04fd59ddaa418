package app.online.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat lines of the match. An empty author marks the player's own line.
 */
public class ChatLog {
    public static class Entry {
        public final String author;
        public final String text;

        public Entry(String author, String text) {
            this.author = author;
            this.text = text;
        }
    }

    public final List<Entry> entries = new ArrayList<Entry>();

    public void add(String authorId, String text) {
        entries.add(new Entry(authorId, text));
    }

    /**
     * One "author: text" line per entry.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Entry entry : entries) {
            sb.append(entry.author).append(": ").append(entry.text).append("\n");
        }
        return sb.toString();
    }
}
