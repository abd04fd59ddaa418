/*
 * Accepts an edit only when every inserted character is a digit or '-'. For example, "-12" goes in
 * unchanged, while pasting "12a" inserts nothing.
 */
package app.ui.input;

import android.text.InputFilter;
import android.text.Spanned;

public final class NumericInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != '-') {
                return "";
            }
        }
        return null;
    }
}
