// Stand-in for PaperDB (io.paperdb), written from the app's callers.
package io.paperdb;

import android.content.Context;

import java.io.File;

/** Entry point: init with a context once, then read and write through book(). */
public final class Paper {
    private static Context appContext;

    private Paper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The default book, kept under the app's files in "paper". */
    public static Book book() {
        if (appContext == null) {
            // A missing init gives IllegalStateException here, while PaperDB throws its
            // PaperDbException.
            throw new IllegalStateException("Paper.init(context) must be called before Paper.book()");
        }
        return new Book(new File(appContext.getFilesDir(), "paper"));
    }
}
