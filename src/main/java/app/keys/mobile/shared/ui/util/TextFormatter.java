package app.keys.mobile.shared.ui.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.sql.SQLException;

import app.rennotia.LucidApplication;
import lucid.keys.app.core.ui.util.ContentNames;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.State;

import timber.log.Timber;

/**
 * Formats item names: as italic text for text views, or as HTML for pages.
 */
public class TextFormatter {

    /**
     * @return the name in italics; null gives ""
     */
    public static CharSequence format(String name) {
        if (name == null) {
            return "";
        }
        SpannableString text = new SpannableString(name);
        text.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * @return the entity's name as HTML, with its other name in brackets when it has one
     */
    public static String formatName(Entity entity) {
        String result = TextUtils.htmlEncode(nonNull(entity.getName()));
        if (!TextUtils.isEmpty(entity.getOtherName())) {
            result += " (" + TextUtils.htmlEncode(entity.getOtherName()) + ")";
        }
        return result;
    }

    /**
     * @return as formatName, with the other name in italics
     */
    public static String formatItalicName(Entity entity) {
        String result = TextUtils.htmlEncode(nonNull(entity.getName()));
        if (!TextUtils.isEmpty(entity.getOtherName())) {
            result += " (<i>" + TextUtils.htmlEncode(entity.getOtherName()) + "</i>)";
        }
        return result;
    }

    /**
     * @return the feature's name as HTML
     */
    public static String formatFeatureName(int featureId) {
        return TextUtils.htmlEncode(ContentNames.getFeatureName(featureId));
    }

    /**
     * @return the state's name as HTML, or "" when it is unknown
     */
    public static String formatStateName(int stateId) {
        try {
            State state = LucidApplication.getInstance().getDatabaseHelper().getStateDao().getState(stateId);
            if (state != null) {
                return TextUtils.htmlEncode(nonNull(state.getName()));
            }
        } catch (SQLException e) {
            Timber.e(e, "formatStateName: %d", stateId);
        }
        return "";
    }

    private static String nonNull(String text) {
        return text != null ? text : "";
    }
}
