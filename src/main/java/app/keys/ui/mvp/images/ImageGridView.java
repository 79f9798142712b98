package app.keys.ui.mvp.images;

/**
 * The images shown by an image grid.
 */
public interface ImageGridView {

	int getCount();

	Object getItem(int position);
}
