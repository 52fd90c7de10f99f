/* Stand-in for the host library's IAlphaConstants: an empty constant interface. */
package com.galvavo.libalphasi;

public interface IAlphaConstants {}
