// Stand-in for the native engine API: a stream over a block of memory.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** A stream over a block of memory. */
public interface IMemoryBlobStream2 {

    /** Replaces the stream's bytes with the first {@code size} bytes of {@code memory}. */
    void importFromMemory(byte[] memory, int size) throws IOException, AutomationException;

    /** Puts a copy of the stream's bytes in {@code memory[0]} and their number in {@code size[0]}. */
    void getMemory(Object[] memory, int[] size) throws IOException, AutomationException;
}
