package keys.mobile.app.core.ui.listeners;

/**
 * A screen with its own toolbar, whose title follows the shown content.
 */
public interface ToolbarHost {

	void setTitle(CharSequence title);
}
