package util.runtime;

/**
 * Marks a constructor's extra parameter so it does not clash with another of the same
 * arguments; callers pass null, as no instance is ever made.
 */
public final class ConstructorMarker
{
    private ConstructorMarker() {
    }
}
