/*
 * Contract a presenter uses to report loading state and errors.
 */
package app.ui.mvp;

public interface MvpView {

	void showLoading(boolean visible);

	void showError(String message);

	void showErrorWithCause(String message, Throwable throwable);
}
