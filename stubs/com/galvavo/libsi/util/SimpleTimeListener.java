/* Stand-in for the host library's SimpleTimeListener. */
package com.galvavo.libsi.util;

public interface SimpleTimeListener {
	void handleTimeElapsed(SimpleTimer t);
}
