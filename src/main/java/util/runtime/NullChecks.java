package util.runtime;

public final class NullChecks
{
    private NullChecks() {
    }

    /**
     * Throws a NullPointerException naming the expression when its value is null.
     */
    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
