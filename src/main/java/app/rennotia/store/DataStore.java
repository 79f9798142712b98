package app.rennotia.store;

/**
 * Return type of LucidApplication.createDataStore, which is not implemented (analytics).
 */
public class DataStore {
}
