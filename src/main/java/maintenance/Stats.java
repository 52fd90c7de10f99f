package maintenance;

/**
 * Plain value holder with public fields and no checks on its values.
 */
public final class Stats {
	public int pageCount, maxPageCount;
	public long totalBytes, freeBytes, offset;
}
