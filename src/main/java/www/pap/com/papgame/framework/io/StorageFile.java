/*
 * Reads and writes a whole file as text in one step. A missing file reads as empty, and I/O
 * failures become unchecked exceptions. Both directions use the platform default charset.
 */
package www.pap.com.papgame.framework.io;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A text file in the app's private files folder.
 */
public class StorageFile {

    private final File file;

    public StorageFile(File file) {
        this.file = file;
    }

    /**
     * The whole text, or "" while the file does not exist.
     */
    public String read() {
        if (!file.exists()) {
            return "";
        }
        // The length is cast to int, so the whole file is read into one array.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            throw new RuntimeException("Could not read " + file, e);
        }
        return new String(data);
    }

    /**
     * Replaces the text.
     */
    public void write(String text) {
        // FileOutputStream creates the file or truncates it, so the new text replaces all of the
        // old.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        } catch (IOException e) {
            throw new RuntimeException("Could not write " + file, e);
        }
    }
}
