/* Stand-in for the host library's IPropertyCSPConstants: an empty constant interface. */
package com.galvavo.libalphasi;

public interface IPropertyCSPConstants {}
