// Stands in for Umeng analytics' obfuscated com.umeng.analytics.h: keeps the unsent report packet and the
// envelopes that wait for upload as files, and reads the send settings the server last gave (CellStore).
package com.umeng.analytics;

import android.content.Context;

import analytics.internal.CellInfo2;
import analytics.internal.CellStore;
import analytics.internal.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class h {
    private static h instance;
    private final Context context;
    private final File cacheFile;
    private final File envelopeDir;
    private int serial = 0;

    public interface b {
        void a(File file);

        // True when the file is done with and can be deleted.
        boolean b(File file);

        void c(File file);
    }

    private h(Context context) {
        this.context = context;
        cacheFile = new File(context.getFilesDir(), "analytics_cache");
        envelopeDir = new File(context.getFilesDir(), "analytics_envelopes");
    }

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h(context.getApplicationContext());
        }
        return instance;
    }

    private CellInfo2 settings() {
        CellInfo2 info = CellStore.getInstance(context).getCellInfo();
        return info == null ? new CellInfo2() : info;
    }

    // Report mode (0 normal, 1 to 3 reduced).
    public int d() {
        return settings().reportMode;
    }

    // Send mode, or def when the server gave none.
    public int d(int def) {
        int mode = settings().sendMode;
        return mode == -1 ? def : mode;
    }

    // Latent window.
    public int e() {
        return settings().latentWindow;
    }

    // Report policy and its interval.
    public int[] c() {
        CellInfo2 info = settings();
        return new int[]{info.reportPolicy, info.reportInterval};
    }

    public synchronized void a(byte[] data) {
        write(cacheFile, data);
    }

    public synchronized byte[] f() {
        if (!cacheFile.exists()) {
            return null;
        }
        try {
            return read(cacheFile);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void g() {
        cacheFile.delete();
    }

    public synchronized void b(byte[] envelope) {
        if (envelope == null) {
            return;
        }
        envelopeDir.mkdirs();
        write(new File(envelopeDir, System.currentTimeMillis() + "_" + (serial++)), envelope);
    }

    public synchronized boolean h() {
        String[] names = envelopeDir.list();
        return names != null && names.length > 0;
    }

    public h i() {
        return this;
    }

    // Visits the waiting envelopes oldest first; stops at the first one the visitor keeps.
    public void a(b visitor) {
        File[] files = envelopeDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            visitor.a(file);
            boolean done = visitor.b(file);
            if (done) {
                file.delete();
            }
            visitor.c(file);
            if (!done) {
                break;
            }
        }
    }

    private static void write(File file, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return HashUtil.readAll(in);
        } finally {
            in.close();
        }
    }
}
