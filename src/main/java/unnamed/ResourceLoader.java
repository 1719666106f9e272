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
            if (in == null) {
                throw new IOException(path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            String text = new String(out.toByteArray(), "UTF-8");
            // Drops a UTF-8 byte order mark.
            if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
                text = text.substring(1);
            }
            loader.lines = split(text, '\n');
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + path);
        }
        return loader;
    }

    public final String[] loadLines(String key) {
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            String[] fields = split(line, '|');
            if (fields[0].equals(key)) {
                return fields;
            }
        }
        return null;
    }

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
