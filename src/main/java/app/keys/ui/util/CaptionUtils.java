package app.keys.ui.util;

/**
 * Cleans image captions for display.
 */
public class CaptionUtils {

    /**
     * @return the text without HTML tags and with runs of white space made one space
     */
    public static String cleanCaption(String caption) {
        if (caption == null) {
            return null;
        }
        return caption.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
    }
}
