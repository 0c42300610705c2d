/* Stand-in for Luban's compress listener (top.zibin.luban, not served): called back on the main thread. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
