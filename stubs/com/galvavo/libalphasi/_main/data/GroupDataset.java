/* Stand-in for the host's GroupDataset: one group of users. */
package com.galvavo.libalphasi._main.data;

import java.util.Vector;

public class GroupDataset {
	public long lGroupId;
	/** A new group is administered by the user who creates it. */
	public long lAdminId = CurUser.getUserId();
	private String strGroupName = "";
	public String strNote = "";
	public Vector<UserDataset> vMembers = new Vector<>();

	public String getGroupName() { return strGroupName; }
	public void setGroupName(String name) { strGroupName = name; }

	/** The value of a column of the group table: id, admin id, name, members. */
	public Object getColumnValue(int col) {
		StringBuilder members = new StringBuilder();
		for (UserDataset ud : vMembers)
			members.append(members.length() == 0 ? "" : ", ").append(ud.getName());
		return new Object[] {lGroupId, lAdminId, strGroupName, members.toString()}[col];
	}
}
