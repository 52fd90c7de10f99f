/* Stand-in for the host library's IAlphaEventListener. */
package com.galvavo.libalphasi._main.event;

public interface IAlphaEventListener {
	/** @return true when the listener took the event */
	boolean performAlphaEvent(AlphaEvent event);
}
