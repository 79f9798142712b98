/*
 * Lifecycle contract that binds a presenter to its view between attach and detach.
 */
package app.ui.mvp;

public interface Presenter<V extends MvpView> {

	void attachView(V view);

	void detachView();
}
