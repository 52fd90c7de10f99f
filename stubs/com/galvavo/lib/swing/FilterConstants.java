/* Stand-in for the host library's FilterConstants: an empty constant interface. */
package com.galvavo.lib.swing;

public interface FilterConstants {}
