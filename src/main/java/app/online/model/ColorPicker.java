package app.online.model;

import app.model.Color;

/**
 * The colour of the last online game, so the next one alternates.
 */
public class ColorPicker {
    public static Color current;
}
