package app.online.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Results against the computer, one entry per level.
 */
public class RatingTable implements Serializable {
    public HashMap<Integer, RatingEntry> entries = new HashMap<Integer, RatingEntry>();
}
