package app.keys.ui.mvp.images;

/**
 * Receives taps on the cells of an image grid.
 */
public interface ImageGridListener {

	void onImageSelected(int position);
}
