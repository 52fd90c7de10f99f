package maintenance;

import com.galvavo.lib.swing.TableStringRowFilter;
import com.galvavo.libalphasi._main.data.CurUser;
import com.galvavo.libalphasi._main.data.UserData;

import javax.swing.RowFilter;

/**
 * Filter für die Zeilen der User-Tabelle: zeigt nur die zum Benutzer
 * gehörenden Zeilen und blendet auf Wunsch deaktivierte aus.
 */
public final class UserRowFilter extends TableStringRowFilter {

    /**
     * Static: the one-argument constructor reuses the search pattern of the last filter built with
     * two arguments, null if none was.
     */
    private static String lastPattern = null;
    private boolean showDeactivated;

    public UserRowFilter(boolean showDeactivated) {
    	
        this(lastPattern, showDeactivated);
    }

    public UserRowFilter(String searchPattern, boolean showDeactivated) {
    	
        super(searchPattern);
        lastPattern = searchPattern;
        this.showDeactivated = showDeactivated;
    }
    /**
     * <p>Ist der aktuelle Benutzer nicht der Admin, werden nur Zeilen
     * mit seinem Admin-String oder seiner Id durchgelassen.</p>
     */
    public boolean include(RowFilter.Entry entry) {
    	
        // Id 1 is treated as the admin and sees all rows; others see only rows whose column 2
        // equals their admin string or whose column 1 equals their own id.
        if (CurUser.getUserId() > 1) {
            UserData uData = UserData.getInstance();
            String adminString = uData.getAdminString(CurUser.getUserId());
            String myId = CurUser.getUserId() + "";

            if ((!((String) entry.getValue(2)).equals(adminString))
                    && (!((String) entry.getValue(1)).equals(myId))) {
                return false;
            }
        }
        
        if (!showDeactivated) {
            Boolean active = (Boolean) entry.getValue(0);
            // Rows with a false value in column 0 are dropped here; column values must be non-null
            // Boolean and String or this throws.
            if (!active.booleanValue()) {
                return false;
            }
        }
        return super.include(entry);
    }
}
