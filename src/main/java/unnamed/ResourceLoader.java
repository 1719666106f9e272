/*
 * Reads a whole resource into memory, decodes it as UTF-8 and splits it into lines at each
 * newline. loadLines then finds the first line whose first |-separated field equals the key and
 * returns all its fields, or null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A UTF-8 text resource read as lines of |-separated fields.
 */
public final class ResourceLoader {

    private String[] lines;

    public static final ResourceLoader load(String path) {
        ResourceLoader loader = new ResourceLoader();
        try {
            InputStream in = ResourceLoader.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            loader.lines = split(new String(out.toByteArray(), "UTF-8"), '\n');
        } catch (IOException e) {
            // A read error ends the load with an unchecked exception naming the path.
            throw new RuntimeException("cannot read " + path);
        }
        return loader;
    }

    public final String[] loadLines(String key) {
        for (int i = 0; i < lines.length; i++) {
            String[] fields = split(lines[i], '|');
            if (fields[0].equals(key)) {
                return fields;
            }
        }
        return null;
    }

    /**
     * Counts separators first to size the array exactly. Example: "a||b" split on '|' gives three
     * parts, "a", "" and "b"; a string with no separator gives one part, itself.
     */
    private static final String[] split(String s, char sep) {
        int count = 1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == sep) {
                count++;
            }
        }
        String[] parts = new String[count];
        int start = 0;
        for (int k = 0; k < count - 1; k++) {
            int end = s.indexOf(sep, start);
            parts[k] = s.substring(start, end);
            start = end + 1;
        }
        parts[count - 1] = s.substring(start);
        return parts;
    }
}
