package app.keys.mobile.core.ui.util;

/**
 * File names that are safe to save under a local directory.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * Makes a relative path with forward slashes and no empty, "." or ".." parts, so the file
     * stays inside the directory it is saved in. For example "\\images\\..\\a b.png" gives
     * "images/a b.png".
     */
    public static String toSafeName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String part : name.replace('\\', '/').split("/")) {
            String trimmed = part.trim();
            if (trimmed.isEmpty() || ".".equals(trimmed) || "..".equals(trimmed)) {
                continue;
            }
            if (result.length() > 0) {
                result.append('/');
            }
            result.append(trimmed);
        }
        return result.toString();
    }
}
