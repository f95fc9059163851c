/*
 * Holds two strings set by the constructor; with no setters, they never change afterwards.
 */
package app.model;

public class StringPair {
    private String first, second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
