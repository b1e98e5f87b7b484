/* Stand-in for the maker's native guard process (a native library that forks a process which
 * restarts the push service; no source or binary of it is here): starts no process and reports
 * none (pid 0). */
package com.dalnetra.cstartserviceprocess;

public class CStartServiceProcess {
    private static final CStartServiceProcess INSTANCE = new CStartServiceProcess();

    public static CStartServiceProcess getInstance() {
        return INSTANCE;
    }

    /** @return the guard process's pid; 0: none was started */
    public int init(ProcessParams params) {
        return 0;
    }
}
