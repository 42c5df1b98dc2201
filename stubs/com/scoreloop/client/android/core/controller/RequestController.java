/* Stand-in for the Scoreloop SDK's request controller: holds the observer of its requests. */
package com.scoreloop.client.android.core.controller;

public abstract class RequestController {
	protected final RequestControllerObserver observer;

	protected RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}
}
