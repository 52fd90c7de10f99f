/* Stand-in for the host library's SimpleTimer: a periodic timer on the Swing event thread. */
package com.galvavo.libsi.util;

import javax.swing.Timer;

public final class SimpleTimer {
	private final Timer timer;

	public SimpleTimer(int millis, SimpleTimeListener listener) {
		timer = new Timer(millis, e -> listener.handleTimeElapsed(this));
	}

	public void start() { timer.start(); }
}
