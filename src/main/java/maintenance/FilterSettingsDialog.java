/*
 * Builds a modal settings dialog with a single "Filter" tab whose one saved setting is whether
 * deactivated users are shown. The constructor reads names, visibility flags and colours for 64
 * categories from the shared property store and hands the visibility flags to the filter panel. It
 * then adds Ok and Cancel buttons, positions the dialog over the main pane and packs it. On Ok,
 * the checkbox state is written to "authority"/"ShowDeactivatedUsers" only when it differs from
 * the stored value. Either button, or closing the window, disposes the dialog.
 */
package maintenance;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent._main.dlg.CategoryInfo;
import com.galvavo.libalphasi.IPropertyCSPConstants;
import com.galvavo.libalphasi._main.data.PropertyData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class FilterSettingsDialog extends JDialog implements IPropertyCSPConstants, ActionListener, WindowListener {

    private PropertyData properties;

    private JButton okButton, cancelButton;
    private UserOptionsPanel filterPanel;

    /**
     * Filled in the constructor with one entry per category, 64 in all.
     */
    private CategoryInfo[] categories = null;

    /**
     * Starts at 360 and is replaced in the constructor by the screen width, capped at 360.
     */
    private int dialogWidth = 360;

    public FilterSettingsDialog(MainPane mainPane) {

        super(mainPane.getMainFrame(), "Einstellungen Admin", true);
        properties = PropertyData.getInstance();
        Container dialogPane = getContentPane();
        setFont(mainPane.getDialogFont());
        addWindowListener(this);
        dialogPane.setLayout(new BorderLayout());

        JTabbedPane tPane = new JTabbedPane();
        tPane.setFont(mainPane.getDialogFont());

        String number = "", key = "";
        // Arrays are indexed 0 to 63, while the property keys are numbered 01 to 64.
        String[] catNames = new String[64];
        boolean[] showCategories = new boolean[64];
        categories = new CategoryInfo[64];

        // i indexes the arrays and p is the 1-based key number, so i=0 reads CategoryName01 and
        // i=63 reads CategoryName64.
        for (int i = 0, p = 1; i < 64; i++, p++) {
            // Pads to two digits: p=5 gives "05" and p=12 gives "12".
            number = (p > 9) ? "" + p : "0" + p;
            key = "CategoryName" + number;
            catNames[i] = properties.getProperty(
                    "todo",
                    key,
                    "Kategorie " + number);
            key = "ShowCategory" + number;
            showCategories[i] =
                    properties.getPropertyBoolean("todo", key, true);
            // White's RGB value is passed as the default colour argument for this category.
            categories[i] =
                    new CategoryInfo(
                            catNames[i],
                            new Color(
                                    properties.getPropertyColorInt(
                                            "todo",
                                            "CategoryColor" + number,
                                            Color.WHITE.getRGB())),
                            properties.getPropertyBoolean("todo", "ShowCategory" + number, true));
        }
        filterPanel = new UserOptionsPanel(showCategories);
        tPane.addTab("Filter", filterPanel);

        dialogPane.add(tPane, BorderLayout.CENTER);

        JPanel south = new JPanel();
        south.setLayout(new GridLayout(1, 2));

        okButton = new JButton("Ok");
        okButton.addActionListener(this);
        south.add(okButton);

        cancelButton = new JButton("Abbrechen");
        cancelButton.addActionListener(this);
        south.add(cancelButton);
        dialogPane.add(south, BorderLayout.SOUTH);

        // Takes the screen width, or 360 if the screen is wider, so the dialog never plans for
        // more than 360.
        dialogWidth = getToolkit().getScreenSize().width;

        if (dialogWidth > 360)
            dialogWidth = 360;

        Point mainPaneLocation = mainPane.getLocation();
        Dimension mainPaneSize = mainPane.getSize();

        // Centres horizontally over the main pane using dialogWidth. For example, with the pane at
        // x=100, a pane width of 1000 and a dialog width of 360, x is 100+320=420. Vertically, 130
        // and 78 are taken from the pane height before halving.
        setLocation(
                mainPaneLocation.x + (mainPaneSize.width - dialogWidth) / 2,
                mainPaneLocation.y + (mainPaneSize.height - 130 - 78) / 2);
        pack(); // leave this last, so that the locations are set correct
    }

    public final void actionPerformed(ActionEvent e) {

        if (e.getSource() == okButton) {
            // nur geänderte Einstellung speichern
            boolean show = filterPanel.showDeactivatedCheck.isSelected();
            // The stored value is read with a default of true, so an unset key counts as showing
            // deactivated users.
            if (show != filterPanel.properties.getPropertyBoolean("authority", "ShowDeactivatedUsers", true)) {
                filterPanel.properties.setPropertyBoolean("authority", "ShowDeactivatedUsers", show);
            }
        }
        // Reached for both buttons, so Cancel closes the dialog without writing anything.
        dispose();
    }

    public final void windowActivated(WindowEvent e) {}
    public final void windowClosed(WindowEvent e) {}
    public final void windowClosing(WindowEvent e) {
        dispose();
    }
    public final void windowDeactivated(WindowEvent e) {}
    public final void windowDeiconified(WindowEvent e) {}
    public final void windowIconified(WindowEvent e) {}
    public final void windowOpened(WindowEvent e) {}

}
