// Stand-in for the native engine API: a stream that holds bytes in memory.
package com.esri.arcgis.system;

import java.util.Arrays;

/** A stream that holds bytes in memory. The stand-in writes one format only, so the document version is only kept. */
public class MemoryBlobStream implements IStream, IMemoryBlobStream2 {

    private byte[] bytes = new byte[0];
    private int documentVersion;

    @Override
    public void importFromMemory(byte[] memory, int size) {
        bytes = Arrays.copyOf(memory, size);
    }

    @Override
    public void getMemory(Object[] memory, int[] size) {
        memory[0] = bytes.clone();
        size[0] = bytes.length;
    }

    public void setDocumentVersion(int version) {
        documentVersion = version;
    }
}
