/* Stand-in for the host library's PermissionConstants: an empty constant interface. */
package com.galvavo.libalphasi;

public interface PermissionConstants {}
