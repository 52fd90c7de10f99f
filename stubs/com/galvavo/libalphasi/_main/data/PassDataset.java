/* Stand-in for the host library's PassDataset: a request from one module to another. */
package com.galvavo.libalphasi._main.data;

public class PassDataset {
	public Object object;
	public Object objFrom;
	public String strPlugin;
	public int nAction;
	public int nSubAction;
}
