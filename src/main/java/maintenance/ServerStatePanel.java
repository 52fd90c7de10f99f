/*
 * Shows server request load and heap use as two disabled sliders that act as gauges. The
 * constructor shows a waiting label and starts a ServerStateLoader thread with the panel and that
 * label. buildControls lays out both sliders from the panel's state, or shows a notice if state is
 * null. Timer ticks call refreshValues, which fetches fresh Stats from stateSource and moves both
 * sliders. The updating flag keeps a tick from starting a refresh while one is running.
 */
package maintenance;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent.admin.AdminPanel;
import com.galvavo.alphaagent.admin.AdminStrings;
import com.galvavo.libalphasi.IAlphaConstants;
import com.galvavo.libalphasi.IPropertyCSPConstants;
import com.galvavo.libalphasi._main.data.PropertyData;
import com.galvavo.libsi.util.SimpleTimeListener;
import com.galvavo.libsi.util.SimpleTimer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public final class ServerStatePanel extends JPanel implements IAlphaConstants, IPropertyCSPConstants, SimpleTimeListener {
	JSlider requestSlider = null;
	JSlider heapSlider = null;
	ServerStateData stateSource;
	Stats state = null;
	SimpleTimer timer;
	/** Zählt die Aufrufe des Timers */
	private int tickCount = 0;
    
	/** true, wenn gerade Werte geladen werden */
	private boolean updating;

	/**
	 * Konstruktor
	 *
	 */
	public ServerStatePanel(MainPane mainPane) {
		super();
		PropertyData.getInstance();

		setLayout(new BorderLayout());

		// The label is passed to the loader thread along with the panel.
		JLabel wait = new JLabel(" Moment bitte...");
        wait.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(wait, BorderLayout.NORTH);

		// Ein Thread, der die Werte im Hintergrund lädt
		ServerStateLoader loader = new ServerStateLoader(this, wait);
		loader.start();
	}

	/**
	 * Needs both sliders from buildControls and a set stateSource; handleTimeElapsed only calls it
	 * when state is non-null.
	 */
	public final void refreshValues() {
		if (updating)
			return;

		// Set before the fetch, so a tick arriving meanwhile returns early.
		updating = true;
		try {
			Stats stats = stateSource.fetchInfo();

			requestSlider.setValue(stats.requestCount);

			// Bytes become thousands, truncated to int: 2,500,000 bytes gives 2500.
			int totalHeap = (int) (stats.totalBytes / 1000);
			int free = (int) (stats.freeBytes / 1000);
			int maxHeap = (int) (stats.maxBytes / 1000);

			// Labels sit at 0, at the free amount and at maxHeap. If free equals 0 or maxHeap, the
			// later put replaces the earlier label, because the Integer keys are equal.
			Hashtable labels = new Hashtable();
			labels.put(new Integer(0), new JLabel("0"));
			labels.put(new Integer(free), new JLabel("A"));
			labels.put(new Integer(maxHeap), new JLabel("M"));

			heapSlider.setLabelTable(labels);
			// The value is the heap in use, total minus free bytes, as buildControls sets it first.
			heapSlider.setValue(totalHeap - free);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the catch too, so a failed fetch still clears the flag and later ticks can
		// retry.
		updating = false;

	}

	@Override
	public final void handleTimeElapsed(SimpleTimer t) {

		// Counted on every tick, including ticks where the refresh is skipped.
		tickCount++;

		if (!AdminPanel.isActive() ||  state == null ||  updating)
			return;

		refreshValues();
	}

	/**
	 * Baut die Regler für Anfragen und Heap auf, sobald die Werte vorliegen.
	 */
	static void buildControls(ServerStatePanel panel) {
		// With no state there are no sliders, and refreshValues is never reached through the
		// timer.
		if (panel.state == null) {
			panel.setLayout(new BorderLayout());
			panel.add(new JLabel(" Der verwendete Server unterst\u00fctzt die Funktionen dieser Seite noch nicht!"),
					BorderLayout.NORTH);
			return;
		}
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(6, 6, 6, 6);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 0;

		JLabel requestLabel = new JLabel(AdminStrings.translate("RegisterServerState.Requests"));
		layout.setConstraints(requestLabel, constraints);
		panel.add(requestLabel);
		// Moves to the cell right of the label; the slider goes there.
		constraints.gridx++;

		// Range 0 to maxRequestCount with a tick at every step; the slider only displays and is
		// disabled.
		panel.requestSlider = new JSlider(JSlider.HORIZONTAL, 0, panel.state.maxRequestCount, panel.state.requestCount);
		panel.requestSlider.setEnabled(false);
		// A spacing of 1 draws a tick for every request count between 0 and maxRequestCount.
		panel.requestSlider.setMajorTickSpacing(1);
		panel.requestSlider.setPaintTicks(true);
		panel.requestSlider.setPaintLabels(true);
		// doppelte Breite für beide Regler
		int width = panel.requestSlider.getPreferredSize().width * 2;
		panel.requestSlider.setMinimumSize(new Dimension(width, panel.requestSlider.getPreferredSize().height));
		panel.requestSlider.setPreferredSize(new Dimension(width, panel.requestSlider.getPreferredSize().height));
		layout.setConstraints(panel.requestSlider, constraints);
		panel.add(panel.requestSlider);

		constraints.gridx = 0;
		// Starts a new row, back in the first column, for the heap label and slider.
		constraints.gridy++;
		JLabel heapLabel = new JLabel(AdminStrings.translate("RegisterServerState.Heap"));
		layout.setConstraints(heapLabel, constraints);
		panel.add(heapLabel);
		constraints.gridx++;

		int totalHeap = (int) (panel.state.totalBytes / 1000);
		int free = (int) (panel.state.freeBytes / 1000);
		int maxHeap = (int) (panel.state.maxBytes / 1000);

		// The value is the heap in use. For example, a total of 200000 and a free amount of 50000
		// set it at 150000 on a 0 to maxHeap scale.
		panel.heapSlider = new JSlider(JSlider.HORIZONTAL, 0, maxHeap, totalHeap - free);
		panel.heapSlider.setEnabled(false);
		// With maxHeap under 10 the spacing is 0.
		panel.heapSlider.setMajorTickSpacing(maxHeap / 10);
		panel.heapSlider.setPaintTicks(true);

		Hashtable labels = new Hashtable();
		labels.put(new Integer(0), new JLabel("0"));
		labels.put(new Integer(free), new JLabel("A"));
		labels.put(new Integer(maxHeap), new JLabel("M"));

		panel.heapSlider.setLabelTable(labels);
		panel.heapSlider.setPaintLabels(true);
		// Reuses the doubled request-slider width, so both sliders line up at the same size.
		panel.heapSlider.setMinimumSize(new Dimension(width, panel.heapSlider.getPreferredSize().height));
		panel.heapSlider.setPreferredSize(new Dimension(width, panel.heapSlider.getPreferredSize().height));
		layout.setConstraints(panel.heapSlider, constraints);
		panel.add(panel.heapSlider);
	}
}
