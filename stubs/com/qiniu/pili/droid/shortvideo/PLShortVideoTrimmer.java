// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cuts nothing, as it is no encoder: the "trimmed" file is a copy of the whole source, written on a
 * worker thread to dir/NAME_START_END.mp4 (NAME the source's name without its extension, START and
 * END the chosen range in ms), so only its name tells the range. Progress and the outcome go to the
 * listener as for PLShortVideoEditor.save.
 */
public class PLShortVideoTrimmer {
    private final String mSource;

    public PLShortVideoTrimmer(String sourcePath) {
        mSource = sourcePath;
    }

    public void trim(long startMs, long endMs, File dir, PLVideoSaveListener listener) {
        String name = new File(mSource).getName().replaceFirst("\\.[^.]*$", "");
        String dest = new File(dir, name + "_" + startMs + "_" + endMs + ".mp4").getPath();
        new Thread(() -> PLShortVideoEditor.copy(mSource, dest, listener, new AtomicBoolean())).start();
    }
}
