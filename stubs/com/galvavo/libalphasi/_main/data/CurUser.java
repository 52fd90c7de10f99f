/* Stand-in for the host's CurUser, the logged-in user; the login itself takes the id as given. */
package com.galvavo.libalphasi._main.data;

public final class CurUser {
	private static long userId;

	public static void login(long id) { userId = id; }
	public static long getUserId() { return userId; }
	public static UserDataset getUserDataset() { return UserData.getInstance().getUserDatasetFromId(userId); }
}
