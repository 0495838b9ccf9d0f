/*
 * Runnable that hands one stored event to its dispatcher's handler when run, so the dispatch can
 * be queued on any executor.
 */
package com.lorretec;

public class EventTask implements Runnable {
	public final EventDispatcher dispatcher;
	public final DispatchEvent event;

	public EventTask(EventDispatcher dispatcher, DispatchEvent event) {
		super();
		this.dispatcher = dispatcher;
		this.event = event;
	}

	@Override
	public void run() {
		dispatcher.handler.dispatch(this.event);
	}
}
