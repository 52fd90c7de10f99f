/* Stand-in for the host library's Constants: an empty constant interface. */
package com.galvavo.libalphasi;

public interface Constants {}
