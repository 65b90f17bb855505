// Stand-in for the native engine API: a stream that engine objects read from and write to.
package com.esri.arcgis.system;

/** A stream engine objects read from and write to: an XMLStream (text) or a MemoryBlobStream (bytes). */
public interface IStream {
}
