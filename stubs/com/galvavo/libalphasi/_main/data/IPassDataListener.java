/* Stand-in for the host library's IPassDataListener: a module that answers pass data. */
package com.galvavo.libalphasi._main.data;

public interface IPassDataListener {
	Object processPassData(PassDataset dataset);
}
