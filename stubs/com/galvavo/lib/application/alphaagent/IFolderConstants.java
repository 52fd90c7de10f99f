/* Stand-in for the host library's IFolderConstants: an empty constant interface. */
package com.galvavo.lib.application.alphaagent;

public interface IFolderConstants {}
