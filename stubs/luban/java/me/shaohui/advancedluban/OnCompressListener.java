/* Stand-in for the Luban image compressor's OnCompressListener (see Luban). */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
