package com.sellevo.dr.process;

import java.io.IOException;

/**
 * /proc/&lt;pid&gt;/status
 */
public final class ProcessStatus {
    private String status;

    private ProcessStatus(String status) {
        this.status = status;
    }

    public static ProcessStatus get(int pid) throws IOException {
        return new ProcessStatus(ProcessEntry.read(pid, "status"));
    }

    // "Uid:" 行的第一个值（真实 uid）
    public int getUid() {
        for (String line : status.split("\n")) {
            if (line.startsWith("Uid:")) {
                // Example: "Uid:\t10123\t10123\t10123\t10123" gives 10123.
                return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        // -1 when there is no Uid line.
        return -1;
    }
}
