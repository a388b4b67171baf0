package com.renvilix.projectlife;

import android.preference.PreferenceManager;

import com.renvilix.projectlife.api.PrintOrderMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Test helper: runs the print service replacement (stubs/printserver) on this machine for the tests. */
public final class PrintService {
    private static Process process;
    private static final List<String> log = new ArrayList<>();

    private PrintService() {
    }

    private static String url;

    /** Starts the app and the service (once, with the given options) and points the app's setting at it; each test gets a fresh manager. */
    public static void use(String... options) throws Exception {
        AppHost.bindStore();
        if (process == null) {
            List<String> cmd = new ArrayList<>(List.of("python3", new File("../stubs/printserver/printserver.py").getAbsolutePath(), "--port", "0"));
            cmd.addAll(List.of(options));
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            url = "http://localhost:" + out.readLine().split(" ")[1];
            Thread t = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        synchronized (log) { log.add(line); }
                    }
                } catch (Exception ignored) {
                }
            });
            t.setDaemon(true);
            t.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
        PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).edit().putString(PrintOrderMgr.PREF_SERVER_URL, url).commit();
        java.lang.reflect.Field f = PrintOrderMgr.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Signs up a new account with the service, as a logged-in user orders. */
    public static void signUp() {
        boolean[] done = new boolean[1];
        PrintOrderMgr.getInstance().createAccount("user" + System.nanoTime() + "@example.com", "secret", new PrintOrderMgr.CreateAccountCB() {
            @Override public void success() { done[0] = true; }
            @Override public void fail(int errCode, String errMsg) { throw new AssertionError(errMsg); }
        });
        AppHost.waitFor(() -> done[0]);
    }

    /** The last reset link the service wrote to its log for this address. */
    public static String resetLink(String email) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                String l = log.get(i);
                if (l.startsWith("RESET-LINK " + email + " ")) return l.split(" ")[2];
            }
        }
        return null;
    }
}
