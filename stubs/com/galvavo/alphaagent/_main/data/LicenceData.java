/*
 * Stand-in for the host's LicenceData, the licence. It holds no licence and always refuses: no
 * user and no module is licensed, and nothing raises that. Its rows are the host's modules, with
 * the columns Zugriff (the given user may use it), Plugin, Lizenzen, Verwendet (users with
 * access) and Frei.
 */
package com.galvavo.alphaagent._main.data;

import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.UserData;
import com.galvavo.libalphasi._main.data.UserDataset;

import java.util.ArrayList;
import java.util.List;

public final class LicenceData {
	private static final int LICENCES = 0;

	private final UserDataset dataset;

	private LicenceData(UserDataset dataset) {
		this.dataset = dataset;
	}

	public static LicenceData getInstance() {
		return new LicenceData(null);
	}

	/** The licence as seen for that user; his changes of Zugriff count before he is stored. */
	public static LicenceData getInstance(UserDataset dataset) {
		return new LicenceData(dataset);
	}

	public int getMaxNumUsers() {
		return LICENCES;
	}

	public int size() {
		return modules().size();
	}

	public Object getValueAt(int row, int col) {
		String module = modules().get(row);
		int used = 0;
		for (UserDataset ud : UserData.getInstance()) {
			if ((dataset == null || ud.lUserId != dataset.lUserId) && ud.plugins.contains(module))
				used++;
		}
		boolean access = dataset != null && dataset.plugins.contains(module);
		if (access)
			used++;
		return new Object[] {access, module, LICENCES, used, LICENCES - used}[col];
	}

	/** Zugriff (column 0) grants or withdraws the user's access to the module. */
	public void setValueAt(Object value, int row, int col) {
		if (col != 0)
			return;
		if ((Boolean) value)
			dataset.plugins.add(modules().get(row));
		else
			dataset.plugins.remove(modules().get(row));
	}

	/** @return true when no module has more users than licences */
	public boolean areLicencesOk() {
		for (int row = 0; row < size(); row++) {
			if ((Integer) getValueAt(row, 4) < 0)
				return false;
		}
		return true;
	}

	private static List<String> modules() {
		return new ArrayList<>(MainController.getInstance().getPluginNames());
	}
}
