package com.sellevo.dr.process;

import java.io.IOException;

/**
 * 应用进程：进程名是包名（子进程带 ":后缀"），uid 与是否在前台取自 /proc。
 */
public final class AppProcess extends ProcessEntry {
    public boolean foreground;
    public int uid;

    public AppProcess(int pid) throws IOException, NotAppProcessException {
        super(pid);
        // Example: "com.example.app:remote" passes; "system_server" has no dot and throws.
        if (!name.matches("[a-zA-Z][\\w]*(\\.[\\w]+)+(:.*)?")) {
            throw new NotAppProcessException(name);
        }
        // -1 if the status file has no Uid line.
        uid = ProcessStatus.get(pid).getUid();
        // Background app processes sit in the bg_non_interactive cpu group.
        foreground = !read(pid, "cgroup").contains("bg_non_interactive");
    }

    public String getPackageName() {
        // Example: "com.example.app:remote" gives "com.example.app".
        return name.split(":")[0];
    }
}
