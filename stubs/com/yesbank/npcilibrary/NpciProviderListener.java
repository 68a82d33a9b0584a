// Stand-in for the YES Bank NPCI credential library (not served by any registry): told when the
// credential provider is ready.
package com.yesbank.npcilibrary;

public interface NpciProviderListener {
    void onNpciCredProviderAvailable(NpciCredProvider provider);
}
