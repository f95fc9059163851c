/*
 * Static helpers that parse date text and reformat it, returning an empty string whenever parsing
 * fails.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String reformatDateTime(String input) {
        // Locale.US keeps parsing the same whatever the device locale is; the output formatter
        // uses the default locale instead.
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = format.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The output drops the seconds, so an input ending in HH:mm:ss comes back ending in HH:mm.
        return date == null ? "" : new SimpleDateFormat("dd.MM.yyyy. HH:mm").format(date);
    }

    /**
     * Reads the default-locale SimpleDateFormat() text that SearchFragment stores and formats it
     * with format; unparseable input yields "".
     */
    public static String formatDate(String date, String format) {
        Date parsed = new SimpleDateFormat().parse(date, new ParsePosition(0));
        return parsed == null ? "" : new SimpleDateFormat(format).format(parsed);
    }
}
