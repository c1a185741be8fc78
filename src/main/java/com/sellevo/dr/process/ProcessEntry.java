package com.sellevo.dr.process;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * /proc/&lt;pid&gt; 下的一个进程，名称取自 cmdline。
 */
public class ProcessEntry {
    public int pid;
    public String name;

    public ProcessEntry(int pid) throws IOException {
        this.pid = pid;
        // cmdline holds NUL-separated arguments, and the first is the process name. An empty
        // cmdline gives "".
        this.name = read(pid, "cmdline").split("\0")[0].trim();
    }

    /**
     * Reads the whole file as UTF-8. Throws IOException once the process has exited.
     */
    static String read(int pid, String file) throws IOException {
        InputStream in = new FileInputStream(new File("/proc/" + pid, file));
        try {
            StringBuilder text = new StringBuilder();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                text.append(new String(buf, 0, n, "UTF-8"));
            }
            return text.toString();
        } finally {
            in.close();
        }
    }
}
