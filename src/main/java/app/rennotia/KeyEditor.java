package app.rennotia;

/**
 * The key fields an AppRepository opens on its next commit: the key's id, title and index.
 */
public class KeyEditor {

	private int id = -1;
	private String title;
	private int index = -1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
