/*
 * Stores Java-serialized objects in app-private files and keeps long values in a preferences file
 * through a lazily created singleton. The readers a(Context,String) and c deserialize a file and,
 * when reading fails, call b to delete it, so later reads fail fast instead of re-parsing the same
 * bad data. The writers replace the whole file on each call. All file methods lock the class
 * monitor, so reads, writes and deletes of these files never interleave. The instance methods
 * guard preference writes with lock b, which the static initializer creates together with the
 * string table z used for the preference file name, log tag and log messages.
 */
package cn.jiguang.analytics.android.c.b;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.analytics.android.c.a.b_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class a_2 {


    /**
     * String table filled by the static initializer: z[0] names the preference file, z[1] is the
     * log tag for every message, and the other entries are message prefixes.
     */
    private static final String[] z;

    /**
     * Singleton; volatile so the double-checked test in a(Context) cannot see a partly constructed
     * instance.
     */
    public static volatile a_2 a;

    /**
     * Lock for singleton creation and preference writes; assigned only after every slot of z is
     * filled.
     */
    public static final Object b;

    private SharedPreferences c = null;

    /**
     * Returns null when context is null, the file is missing or deserialization throws; in the
     * failure case the file is also deleted. Calling b here is safe because that lock is the same
     * reentrant class monitor.
     */
    public static synchronized Object a(Context context, String fileName) {
        Object obj = null;
        if (context != null) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(context.openFileInput(fileName));
                obj = objectInputStream.readObject();
            } catch (Exception e) {
                b_2.e(z[1], new StringBuilder(z[7]).append(e.getMessage()).toString());
                b(context, fileName);
            } finally {
                // The stream is null when openFileInput itself threw, so there is nothing to
                // close.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            b_2.e(z[1], z[2]);
        }
        return obj;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, which truncates the file, so each call replaces the previous
     * content rather than appending.
     */
    public static void a(Context context, String fileName, Object obj) {
        synchronized (a_2.class) {
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(fileName, 0));
                objectOutputStream.writeObject(obj);
                objectOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs and writes nothing when context or list is null; otherwise overwrites the file exactly
     * like the Object writer, but reports I/O errors through the log tag.
     */
    public static synchronized <T> void a(Context context, String fileName, ArrayList<T> arrayList) {
        synchronized (a_2.class) {
            b_2.a(z[1], z[4]);
            if (context == null) {
                b_2.e(z[1], z[2]);
            } else if (arrayList == null) {
                b_2.e(z[1], z[5]);
            } else {
                try {
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(context.openFileOutput(fileName, 0));
                    objectOutputStream.writeObject(arrayList);
                    objectOutputStream.close();
                } catch (FileNotFoundException e) {
                    b_2.g(z[1], new StringBuilder(z[3]).append(e.getMessage()).toString());
                } catch (IOException e2) {
                    b_2.g(z[1], new StringBuilder(z[6]).append(e2.getMessage()).toString());
                }
            }
        }
    }

    /**
     * getFilesDir is the directory openFileInput and openFileOutput use, so this removes the file
     * the readers and writers work on; a missing file is skipped.
     */
    public static synchronized void b(Context context, String fileName) {
        synchronized (a_2.class) {
            if (context == null) {
                b_2.e(z[1], z[2]);
            } else {
                File file = new File(context.getFilesDir(), fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Unlike a(Context,String), a missing or unreadable file yields an empty list, not null,
     * because the list created first survives when the read throws; null comes back only for a
     * null context. A stored object that is not an ArrayList fails the cast, is caught, and its
     * file is deleted.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ArrayList<T> c(Context context, String fileName) {
        ArrayList<T> arrayList = null;
        if (context != null) {
            arrayList = new ArrayList<>();
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(context.openFileInput(fileName));
                arrayList = (ArrayList<T>) objectInputStream.readObject();
            } catch (Exception e) {
                b_2.e(z[1], new StringBuilder(z[8]).append(e.getMessage()).toString());
                b(context, fileName);
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            b_2.e(z[1], z[2]);
        }
        return arrayList;
    }

    /**
     * Opens the preference file named z[0] in private mode once per instance.
     */
    private a_2(Context context) {
        if (this.c == null) {
            this.c = context.getSharedPreferences(z[0], 0);
        }
    }

    /**
     * Only the context of the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static a_2 a(Context context) {
        if (a == null) {
            synchronized (b) {
                if (a == null) {
                    a = new a_2(context);
                }
            }
        }
        return a;
    }

    /**
     * No-op when the preferences were not opened; apply writes to disk asynchronously, so a read
     * right after sees the new value from memory.
     */
    public final void a(String key, long value) {
        if (c != null) {
            synchronized (b) {
                SharedPreferences.Editor editor = c.edit();
                editor.putLong(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Reads without taking lock b and falls back to defaultValue when the key is absent.
     */
    public final long b(String key, long defaultValue) {
        if (c != null) {
            return c.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    // Decodes the XOR-obfuscated string table.
    static {
        // Nine slots, one for each index of z used above.
        String[] decoded = new String[9];
        int slot = 0;
        String encoded = "";
        // Starting at -1 sends the first decoded string to the default case, which stores slot 0
        // and moves to step 0 / slot 1.
        int step = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkEnd = true;
            if (length <= 1) {
                checkEnd = false;
            }
            while (true) {
                if (!checkEnd) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[keyIndex];
                        // Key cycles with period five: positions 0 to 3 use the case values,
                        // position 4 keeps 80.
                        char key = 80;
                        switch (pos % 5) {
                            case 0:
                                key = 56;
                                break;
                            case 1:
                                key = 86;
                                break;
                            case 2:
                                key = 22;
                                break;
                            case 3:
                                key = 19;
                                break;
                            default:
                                break;
                        }
                        // Each char is XORed in place with the key for its position.
                        buffer[keyIndex] = (char) (c ^ key);
                        pos++;
                        // For a non-empty array the loop leaves after one char; the outer loop
                        // then checks whether pos has reached the end.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    checkEnd = true;
                } else if (length <= pos) {
                    // Interning makes equal strings share one instance.
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            step = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            step = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            step = 3;
                            slot = 4;
                            continue outer;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            step = 4;
                            slot = 5;
                            continue outer;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            step = 5;
                            slot = 6;
                            continue outer;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            step = 6;
                            slot = 7;
                            continue outer;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            step = 7;
                            slot = 8;
                            continue outer;
                        // The last step stores slot 8, publishes the table and creates the lock,
                        // so b exists only once z is complete.
                        case 7:
                            decoded[slot] = value;
                            z = decoded;
                            b = new Object();
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            continue outer;
                    }
                } else {
                    checkEnd = false;
                }
            }
        }
    }
}
