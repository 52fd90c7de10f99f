/* Stand-in for the host library's IStorage: receives the server's answer to a request. */
package com.galvavo.libalphasi._main.storage;

public interface IStorage {
	boolean handleStorageAnswer(long transactionID, String errorMessage);
}
