// Stand-in for the native engine API: the licence check. The stand-in has no licence to give, so it always refuses.
package com.esri.arcgis.system;

import com.esri.arcgis.interop.AutomationException;

import java.io.IOException;

/** The licence check of the engine. The stand-in grants no licence: initialize always refuses. */
public class AoInitialize {

    /** The generic failure code of an engine call. */
    private static final int E_FAIL = 0x80004005;

    /** Always refuses: the stand-in of the engine has no licence for any product. */
    public void initialize(int productCode) throws IOException, AutomationException {
        throw new AutomationException(E_FAIL, "No licence: this is a stand-in for the native engine, which grants none");
    }
}
