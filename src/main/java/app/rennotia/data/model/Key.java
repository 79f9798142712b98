package app.rennotia.data.model;

/**
 * A key listed in assets/keys.xml.
 * <p>
 * Numbering: a key's position is its place in keys.xml counted from 1, and its id is the same
 * number. The saved "selected_key" (default 1), KeyList.get, the "_key_id" extra and getId all
 * use it; getIndex is the 0-based place in KeyList.getAll(), so getKeys().get(0) is the key at
 * position 1.
 */
public class Key {

	private final int position;
	private final String name;
	private final String title;
	private final int version;
	private final int databaseVersion;
	private final String filename;
	private final boolean aboutEnabled;
	private final boolean bestEnabled;
	private final boolean differencesEnabled;
	private final boolean glossaryEnabled;
	private final boolean historyEnabled;
	private final boolean howtoEnabled;
	private final boolean reportingEnabled;
	private final boolean termsEnabled;
	private final boolean tutorialEnabled;

	public Key(int position, String name, String title, int version, int databaseVersion, String filename,
			boolean aboutEnabled, boolean bestEnabled, boolean differencesEnabled, boolean glossaryEnabled,
			boolean historyEnabled, boolean howtoEnabled, boolean reportingEnabled, boolean termsEnabled,
			boolean tutorialEnabled) {
		this.position = position;
		this.name = name;
		this.title = title;
		this.version = version;
		this.databaseVersion = databaseVersion;
		this.filename = filename;
		this.aboutEnabled = aboutEnabled;
		this.bestEnabled = bestEnabled;
		this.differencesEnabled = differencesEnabled;
		this.glossaryEnabled = glossaryEnabled;
		this.historyEnabled = historyEnabled;
		this.howtoEnabled = howtoEnabled;
		this.reportingEnabled = reportingEnabled;
		this.termsEnabled = termsEnabled;
		this.tutorialEnabled = tutorialEnabled;
	}

	/**
	 * @return the key's id, equal to its position
	 */
	public int getId() {
		return position;
	}

	/**
	 * @return the place in keys.xml, counted from 1
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return the place in KeyList.getAll(), counted from 0
	 */
	public int getIndex() {
		return position - 1;
	}

	/**
	 * @return the name, which also names the key's database and its assets folder
	 */
	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the version of the key's data
	 */
	public int getVersion() {
		return version;
	}

	public int getDatabaseVersion() {
		return databaseVersion;
	}

	/**
	 * @return the tutorial file name, or null when the key has none
	 */
	public String getFilename() {
		return filename;
	}

	public boolean isAboutEnabled() {
		return aboutEnabled;
	}

	public boolean isBestEnabled() {
		return bestEnabled;
	}

	public boolean isDifferencesEnabled() {
		return differencesEnabled;
	}

	public boolean isGlossaryEnabled() {
		return glossaryEnabled;
	}

	public boolean isHistoryEnabled() {
		return historyEnabled;
	}

	public boolean isHowtoEnabled() {
		return howtoEnabled;
	}

	public boolean isReportingEnabled() {
		return reportingEnabled;
	}

	public boolean isTermsEnabled() {
		return termsEnabled;
	}

	public boolean isTutorialEnabled() {
		return tutorialEnabled;
	}

	@Override
	public String toString() {
		return "Key{position=" + position + ", name=" + name + ", title=" + title + ", version=" + version
				+ ", databaseVersion=" + databaseVersion + "}";
	}
}
