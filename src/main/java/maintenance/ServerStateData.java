package maintenance;

import com.galvavo.libalphasi._main.MainController;

/**
 * Quelle der Serverwerte für die Seite Serverstatus.
 */
final class ServerStateData {

	/**
	 * Holt die aktuellen Werte vom Server: laufende Anfragen und ihr Höchststand, Heap gesamt,
	 * frei und maximal.
	 */
	final Stats fetchInfo() {
		long[] figures = MainController.getInstance().getServerState();
		Stats stats = new Stats();
		stats.requestCount = (int) figures[0];
		stats.maxRequestCount = (int) figures[1];
		stats.totalBytes = figures[2];
		stats.freeBytes = figures[3];
		stats.maxBytes = figures[4];
		return stats;
	}
}
