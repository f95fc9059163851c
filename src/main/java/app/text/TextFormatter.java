/*
 * Wraps one HTML string. format stores it and toText parses it, so each toText call parses again.
 */
package app.text;

import android.text.Html;

/**
 * Turns the server's HTML text into styled text for a TextView.
 */
public class TextFormatter {
    private final String html;

    /**
     * Private, so instances come only from format.
     */
    private TextFormatter(String html) {
        this.html = html;
    }

    public static TextFormatter format(String html) {
        return new TextFormatter(html);
    }

    /**
     * A missing text gives empty text.
     */
    public CharSequence toText() {
        // Html.fromHtml turns the tags into spans; the "" keeps setText from ever getting null.
        return this.html == null ? "" : Html.fromHtml(this.html);
    }
}
