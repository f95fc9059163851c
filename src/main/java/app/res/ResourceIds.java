package app.res;

public final class ResourceIds {
    /**
     * Hard-coded integer; nothing here ties it to generated R values.
     */
    public static final int ICON_RES_ID = 2131362688;
}
