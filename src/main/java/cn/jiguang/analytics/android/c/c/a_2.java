/*
 * Gathers app and device descriptors once into a singleton and prints them as one line. a(Context)
 * does the work under the flag a: it opens the preference file A[2], loads or creates two
 * persisted values (a random UUID in r and the first-run time in y), asks PackageManager for the
 * app label, version, install time and signing certificate, then reads build, locale, time zone, a
 * secure setting and screen size. It ends by choosing s as the first non-empty of n, m, l and r,
 * and only then sets the flag. toString concatenates every field with labels from the table A,
 * which the static initializer fills.
 */
package cn.jiguang.analytics.android.c.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jiguang.analytics.android.d;

import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 {


    /**
     * Strings filled by the static initializer: preference keys, log tag and messages, and the
     * labels toString uses.
     */
    private static final String[] A;

    private String c;
    /**
     * versionCode from PackageInfo.
     */
    private int p;
    /**
     * versionName, cut to at most 30 chars.
     */
    private String q;
    private String h;
    private String i;
    /**
     * Screen width and height in pixels.
     */
    private int j;
    private int k;
    private String l;
    private String m;
    private String n;
    private String o;
    /**
     * Random UUID created once and kept under key A[3], so it survives restarts.
     */
    private String r;
    /**
     * First non-empty of n, m, l and r; since r is never empty after init, s is never empty after
     * init either.
     */
    private String s;
    private String e;
    private String f;
    private String t;
    private String g;
    private String u;
    private String w;
    /**
     * Short standard-time name of the default time zone.
     */
    private String v;
    /**
     * firstInstallTime in milliseconds, as a decimal string.
     */
    private String x;
    /**
     * System.currentTimeMillis at the first init, kept under key A[6].
     */
    private String y;
    private String d_3;
    /**
     * Set only at the end of a(Context); if init is skipped or throws first, the next call runs it
     * again.
     */
    private transient AtomicBoolean a = new AtomicBoolean(false);
    /**
     * Opened in a(Context); until then a(String,String) writes nothing.
     */
    private SharedPreferences b;

    /**
     * Stores a string preference; apply writes asynchronously.
     */
    private void a(String key, String value) {
        if (this.b != null) {
            SharedPreferences.Editor edit = this.b.edit();
            edit.putString(key, value);
            edit.apply();
        }
    }

    /**
     * Returns null on any Throwable after logging, and a(Context) then leaves the label c unset.
     */
    private static ApplicationInfo b(Context ctx) {
        ApplicationInfo applicationInfo = null;
        try {
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
        } catch (Throwable e) {
            cn.jiguang.analytics.android.c.a.b_2.b(A[2], A[34], e);
            return applicationInfo;
        }
    }

    /**
     * 64 is PackageManager.GET_SIGNATURES, so each PackageInfo carries signatures; scans every
     * installed package for this app's name and returns its first certificate as a char string.
     * Returns null if the package is not found or the query throws.
     */
    private static String c(Context ctx) {
        try {
            for (PackageInfo packageInfo : ctx.getPackageManager().getInstalledPackages(64)) {
                if (packageInfo.packageName.equals(ctx.getPackageName())) {
                    return packageInfo.signatures[0].toCharsString();
                }
            }
        } catch (Throwable e) {
            cn.jiguang.analytics.android.c.a.b_2.c(A[2], new StringBuilder(A[10]).append(e.getMessage()).toString());
            return null;
        }
        return null;
    }

    private a_2() {
    }

    /**
     * Lazily creates the instance without locking.
     */
    public static a_2 a() {
        if (z == null) {
            z = new a_2();
        }
        return z;
    }

    public final void a(Context context) {
        // A null context leaves the flag false, so a later call with a real context still
        // initializes.
        if (!this.a.get() && context != null) {
            this.b = context.getSharedPreferences(A[2], 0);
            this.r = this.b.getString(A[3], "");
            // A missing key returns "" and is empty, so a fresh UUID is generated and saved.
            if (TextUtils.isEmpty(this.r)) {
                this.r = UUID.randomUUID().toString();
                a(A[3], this.r);
            }
            this.y = this.b.getString(A[6], "");
            if (TextUtils.isEmpty(this.y)) {
                // The millis value is saved as digits, e.g. 1712345678901 becomes "1712345678901".
                this.y = new StringBuilder().append(System.currentTimeMillis()).toString();
                a(A[6], this.y);
            }
            ApplicationInfo appInfo = b(context);
            if (appInfo != null) {
                try {
                    this.c = context.getPackageManager().getApplicationLabel(appInfo).toString();
                } catch (Throwable e) {
                    cn.jiguang.analytics.android.c.a.b_2.c(A[2], new StringBuilder(A[7]).append(e.getMessage()).toString());
                }
            }
            try {
                // If versionName is null, the length check throws, is caught and logged; p and x
                // are already set and q stays null.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                this.p = packageInfo.versionCode;
                this.q = packageInfo.versionName;
                this.x = new StringBuilder().append(packageInfo.firstInstallTime).toString();
                // A 35-char versionName keeps its first 30 chars.
                if (this.q.length() > 30) {
                    this.q = this.q.substring(0, 30);
                }
            } catch (Throwable th) {
                cn.jiguang.analytics.android.c.a.b_2.b(A[2], A[4]);
            }
            this.m = cn.jiguang.analytics.android.c.d.a_2.a(context);
            // n is filled only when the flag d.g is set; otherwise it stays null and the choice of
            // s at the end passes over it.
            if (d.g) {
                this.n = cn.jiguang.analytics.android.c.d.a_2.a(context, "");
            }
            String signature = c(context);
            if (!TextUtils.isEmpty(signature)) {
                this.e = cn.jiguang.analytics.android.c.d.a_2.a(signature);
            }
            this.d_3 = context.getPackageName();
            this.w = context.getResources().getConfiguration().locale.getLanguage();
            // Mode 0 is TimeZone.SHORT, and false asks for the non-daylight name.
            this.v = TimeZone.getDefault().getDisplayName(false, 0);
            this.f = A[0];
            this.u = new StringBuilder().append(Build.VERSION.SDK_INT).toString();
            this.t = A[9];
            this.g = Build.MODEL;
            this.i = Build.DEVICE;
            this.h = b_2.a(context, A[5], A[8]);
            // Any failure reading the secure setting is ignored; the next step turns a null or
            // empty result into "".
            try {
                this.l = Settings.Secure.getString(context.getContentResolver(), A[1]);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(this.l)) {
                this.l = "";
            }
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The null check leaves j and k at 0 when no metrics are available.
            if (displayMetrics != null) {
                this.j = displayMetrics.widthPixels;
                this.k = displayMetrics.heightPixels;
            }
            // Example: n empty and m "abc" gives s = "abc"; with n, m and l all empty, s falls
            // back to the UUID r.
            this.s = !TextUtils.isEmpty(this.n) ? this.n : !TextUtils.isEmpty(this.m) ? this.m : !TextUtils.isEmpty(this.l) ? this.l : this.r;
            // Set last so a partly finished run is not marked done.
            this.a.set(true);
        }
    }

    @Override
    public final String toString() {
        // Text fields are wrapped in single quotes after their A label, while j, k and p are
        // appended as bare numbers, and the line ends with '}'.
        return new StringBuilder(A[27]).append(this.c).append('\'').append(A[25]).append(this.d_3).append('\'').append(A[14]).append(this.e).append('\'').append(A[30]).append(this.f).append('\'').append(A[17]).append(this.g).append('\'').append(A[13]).append(this.h).append('\'').append(A[29]).append(this.i).append('\'').append(A[16]).append(this.j).append(A[20]).append(this.k).append(A[24]).append(this.l).append('\'').append(A[22]).append(this.m).append('\'').append(A[31]).append(this.n).append('\'').append(A[15]).append(this.o).append('\'').append(A[18]).append(this.p).append(A[26]).append(this.q).append('\'').append(A[11]).append(this.r).append('\'').append(A[21]).append(this.s).append('\'').append(A[12]).append(this.t).append('\'').append(A[23]).append(this.u).append('\'').append(A[28]).append(this.v).append('\'').append(A[19]).append(this.w).append('\'').append(A[33]).append(this.x).append('\'').append(A[32]).append(this.y).append('\'').append('}').toString();
    }

    /**
     * Holds the instance returned by a().
     */
    private static a_2 z = null;

    // Decodes the XOR-obfuscated string table.
    static {
        // 35 slots, matching the indices of A used above.
        String[] decoded = new String[35];
        int slot = 0;
        String encoded = "";
        // Starting at -1 routes the first decoded string to the default case, which stores slot 0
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
                        // position 4 keeps 126.
                        char key = 126;
                        switch (pos % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 120;
                                break;
                            case 2:
                                key = 88;
                                break;
                            case 3:
                                key = 124;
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
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            step = 8;
                            slot = 9;
                            continue outer;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            step = 9;
                            slot = 10;
                            continue outer;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            step = 10;
                            slot = 11;
                            continue outer;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            step = 11;
                            slot = 12;
                            continue outer;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            step = 12;
                            slot = 13;
                            continue outer;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            step = 13;
                            slot = 14;
                            continue outer;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            step = 14;
                            slot = 15;
                            continue outer;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            step = 15;
                            slot = 16;
                            continue outer;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            step = 16;
                            slot = 17;
                            continue outer;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            step = 17;
                            slot = 18;
                            continue outer;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            step = 18;
                            slot = 19;
                            continue outer;
                        case 18:
                            decoded[slot] = value;
                            encoded = "";
                            step = 19;
                            slot = 20;
                            continue outer;
                        case 19:
                            decoded[slot] = value;
                            encoded = "";
                            step = 20;
                            slot = 21;
                            continue outer;
                        case 20:
                            decoded[slot] = value;
                            encoded = "";
                            step = 21;
                            slot = 22;
                            continue outer;
                        case 21:
                            decoded[slot] = value;
                            encoded = "";
                            step = 22;
                            slot = 23;
                            continue outer;
                        case 22:
                            decoded[slot] = value;
                            encoded = "";
                            step = 23;
                            slot = 24;
                            continue outer;
                        case 23:
                            decoded[slot] = value;
                            encoded = "";
                            step = 24;
                            slot = 25;
                            continue outer;
                        case 24:
                            decoded[slot] = value;
                            encoded = "";
                            step = 25;
                            slot = 26;
                            continue outer;
                        case 25:
                            decoded[slot] = value;
                            encoded = "";
                            step = 26;
                            slot = 27;
                            continue outer;
                        case 26:
                            decoded[slot] = value;
                            encoded = "";
                            step = 27;
                            slot = 28;
                            continue outer;
                        case 27:
                            decoded[slot] = value;
                            encoded = "";
                            step = 28;
                            slot = 29;
                            continue outer;
                        case 28:
                            decoded[slot] = value;
                            encoded = "";
                            step = 29;
                            slot = 30;
                            continue outer;
                        case 29:
                            decoded[slot] = value;
                            encoded = "";
                            step = 30;
                            slot = 31;
                            continue outer;
                        case 30:
                            decoded[slot] = value;
                            encoded = "";
                            step = 31;
                            slot = 32;
                            continue outer;
                        case 31:
                            decoded[slot] = value;
                            encoded = "";
                            step = 32;
                            slot = 33;
                            continue outer;
                        case 32:
                            decoded[slot] = value;
                            encoded = "";
                            step = 33;
                            slot = 34;
                            continue outer;
                        // The last step stores slot 34 and publishes the table, so A is assigned
                        // only once every slot is filled.
                        case 33:
                            decoded[slot] = value;
                            A = decoded;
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
