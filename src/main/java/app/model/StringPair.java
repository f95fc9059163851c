package app.model;

/**
 * No setters; both values are fixed at construction and may be null.
 */
public class StringPair {
    private String first, second;

    public StringPair(String str1, String str2) {
        first = str1;
        second = str2;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
