package app.ui.mvp;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

	/** View being managed */
	private V view;

	/** Subscriptions, cleared when the view is detached */
	private d.a.j.a_2 subscriptions = new d.a.j.a_2();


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
		subscriptions.e();
		view = null;
	}

	@Override
	public void attachView(V view) {
		this.view = view;

		// if the subscriptions have been disposed, create new ones
		if (subscriptions.f()) {
			// A fresh container lets the presenter be reattached. Callers of getSubscriptions()
			// must fetch it again rather than keep the old one.
			subscriptions = new d.a.j.a_2();
		}
	}

	/**
	 * Common subscriptions logic.
	 * @return Subscription for common unsubscribe
	 */
	protected d.a.j.a_2 getSubscriptions() {
		return subscriptions;
	}
}
