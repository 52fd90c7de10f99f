package maintenance;

import com.galvavo.libalphasi._main.data.PropertyData;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Filter-Seite der Einstellungen: ob deaktivierte Benutzer angezeigt werden.
 */
public final class UserOptionsPanel extends JPanel {
	JCheckBox showDeactivatedCheck;
	PropertyData properties = PropertyData.getInstance();

	/**
	 * @param showCategories die Anzeige-Flags der Kategorien; die Benutzerliste hat keine
	 */
	public UserOptionsPanel(boolean[] showCategories) {
		super(new GridLayout(1, 1));
		showDeactivatedCheck = new JCheckBox("Deaktivierte Benutzer anzeigen",
				properties.getPropertyBoolean("authority", "ShowDeactivatedUsers", true));
		add(showDeactivatedCheck);
	}
}
