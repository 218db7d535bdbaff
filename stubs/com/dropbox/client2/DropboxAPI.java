/*
 * Stand-in for the cloud folder's Android SDK, which no registry serves: the folder named by the
 * system property cbd.dropbox.dir plays the account's files, and a path is read below it.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /** Lists the entries of a folder; the other arguments are not used here. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        Entry entry = new Entry(soubor(path));
        entry.contents = new ArrayList<>();
        File[] files = entry.file.listFiles();
        if (files != null) {
            for (File f : files) {
                entry.contents.add(new Entry(f));
            }
        }
        return entry;
    }

    /** Copies the file's bytes into os; rev and listener are not used here. */
    public DropboxFileInfo getFile(String path, String rev, OutputStream os, Object listener) throws DropboxException {
        File file = soubor(path);
        try {
            Files.copy(file.toPath(), os);
        } catch (IOException e) {
            throw new DropboxException(e.toString());
        }
        return new DropboxFileInfo(new Entry(file));
    }

    private static File soubor(String path) throws DropboxException {
        File file = new File(System.getProperty("cbd.dropbox.dir", ""), path);
        if (!file.exists()) {
            throw new DropboxException("Not found: " + path);
        }
        return file;
    }

    public static class Entry {
        private final File file;
        public final boolean isDir;
        public final String rev;
        public List<Entry> contents;

        Entry(File file) {
            this.file = file;
            isDir = file.isDirectory();
            rev = Long.toHexString(file.lastModified());
        }

        public String fileName() {
            return file.getName();
        }
    }

    public static class DropboxFileInfo {
        private final Entry metadata;

        DropboxFileInfo(Entry metadata) {
            this.metadata = metadata;
        }

        public Entry getMetadata() {
            return metadata;
        }
    }
}
