/* Stand-in for the host's UserDataset: one user of the server. */
package com.galvavo.libalphasi._main.data;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class UserDataset {
	public long lUserId;
	/** A new user is administered by the user who creates him. */
	public long lAdminId = CurUser.getUserId();
	public String strUser = "", strLastName = "", strFirstName = "", strEmail = "", strNote = "";
	public boolean fDeleted;
	public boolean fActive = true;
	public long lPermissions;
	public int nMaxNumSubUsers;
	/** The names of the modules the user may use. */
	public final Set<String> plugins = new TreeSet<>();
	public String strValidUntil = "", strLastLogin = "", strFirstLogin = "";
	public int nLogins;

	public UserDataset() {}

	/** A user from a row of UserData.COLUMNS. */
	UserDataset(Object[] row) {
		lUserId = (Long) row[0];
		lAdminId = (Long) row[1];
		strUser = (String) row[2];
		strLastName = (String) row[3];
		strFirstName = (String) row[4];
		strEmail = (String) row[5];
		strNote = (String) row[6];
		fDeleted = (Boolean) row[7];
		fActive = (Boolean) row[8];
		lPermissions = (Long) row[9];
		nMaxNumSubUsers = (Integer) row[10];
		if (!((String) row[11]).isEmpty())
			plugins.addAll(Arrays.asList(((String) row[11]).split(",")));
		strValidUntil = (String) row[12];
		nLogins = (Integer) row[13];
		strLastLogin = (String) row[14];
		strFirstLogin = (String) row[15];
	}

	/** The user as a row of UserData.COLUMNS. */
	Object[] toRow() {
		return new Object[] {lUserId, lAdminId, strUser, strLastName, strFirstName, strEmail, strNote, fDeleted,
			fActive, lPermissions, nMaxNumSubUsers, String.join(",", plugins), strValidUntil, nLogins,
			strLastLogin, strFirstLogin};
	}

	/** The value of a column of the user table: Aktiv, UserId, Admin (Id), User, ... */
	public Object getColumnValue(int col) {
		return new Object[] {fActive, "" + lUserId, lAdminId, strUser, strValidUntil, strLastName, strFirstName,
			strEmail, strNote, nLogins, strLastLogin, strFirstLogin}[col];
	}

	public boolean hasPermission(long permission) { return (lPermissions & permission) != 0; }
	public int getMaxNumSubUsers() { return nMaxNumSubUsers; }
	public String getName() { return strUser; }
	public String getLastFirstName() { return strLastName + ", " + strFirstName; }
}
