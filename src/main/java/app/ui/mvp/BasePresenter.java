package app.ui.mvp;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

	/** View being managed */
	private V view;

	/** Subscriptions, cleared when the view is detached */
	private CompositeDisposable subscriptions = new CompositeDisposable();


	public BasePresenter() { }


	/*
	 ***********************************************************************************************
	 * ACCESSOR METHODS
	 ***********************************************************************************************
	 */

	public V getView() {
		// Null before attachView and after detachView.
		return view;
	}


	/*
	 ***********************************************************************************************
	 * PRESENTER METHODS
	 ***********************************************************************************************
	 */

	@Override
	public void detachView() {
		// Subscriptions are cleared before the view reference is dropped.
		subscriptions.dispose();
		view = null;
	}

	@Override
	public void attachView(V view) {
		this.view = view;

		// if the subscriptions have been disposed, create new ones
		if (subscriptions.isDisposed()) {
			// A fresh container lets the presenter be reattached. Callers of getSubscriptions()
			// must fetch it again rather than keep the old one.
			subscriptions = new CompositeDisposable();
		}
	}

	/**
	 * Common subscriptions logic.
	 * @return Subscription for common unsubscribe
	 */
	protected CompositeDisposable getSubscriptions() {
		return subscriptions;
	}
}
