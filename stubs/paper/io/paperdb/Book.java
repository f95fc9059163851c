// Stand-in for PaperDB (io.paperdb), written from the app's callers.
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps each value in a file of its own (Java serialization), so it lasts from one start to the next. */
public final class Book {
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    /** The value written under key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T read(String key) {
        File file = new File(dir, key + ".pt");
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Failures throw IllegalStateException here rather than PaperDB's PaperDbException.
            throw new IllegalStateException("Cannot read " + key, e);
        }
    }

    public <T> Book write(String key, T value) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key + ".pt")))) {
            // The value must be Serializable and may be null, while PaperDB stores any object with
            // Kryo and rejects null.
            out.writeObject((Serializable) value);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + key, e);
        }
        return this;
    }
}
