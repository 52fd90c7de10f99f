package maintenance;

/**
 * Plain public holder for request counts and byte totals, with no logic.
 */
public final class Stats {
	public int requestCount, maxRequestCount;
	public long totalBytes, freeBytes, maxBytes;
}
