/* Stand-in for the host library's AlphaEvent: an action code with its object. */
package com.galvavo.libalphasi._main.event;

public final class AlphaEvent {
	public static final int SEARCH = 1;

	private final int action;
	private final Object object;

	public AlphaEvent(int action, Object object) {
		this.action = action;
		this.object = object;
	}

	public int getAction() { return action; }
	public Object getObject() { return object; }
}
