/*
 * Hands out stored entry names: each letter getter reads its entry from a store named after the
 * encoded package name and, if it is empty, encodes the shared seed at its own level (5 to 8),
 * saves the result and keeps returning it.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.util.UtilApp;

import java.util.Random;

class InitKeys extends PrefsStore {
    public InitKeys() {
        super(Codec.encode(UtilApp.packageName(), 4));
    }

    public String getKeyA() {
        String a = getString("a", "");
        if (a.equals("")) {
            a = Codec.encode(String.valueOf(getRandomSeed()), 5);
            putString("a", a);
        }
        return a;
    }

    public String getKeyB() {
        String b = getString("b", "");
        if (b.equals("")) {
            b = Codec.encode(String.valueOf(getRandomSeed()), 6);
            putString("b", b);
        }
        return b;
    }

    public String getKeyZ() {
        String z = getString("z", "");
        if (z.equals("")) {
            z = Codec.encode(String.valueOf(getRandomSeed()), 7);
            putString("z", z);
        }
        return z;
    }

    public String getKeyD() {
        String d = getString("d", "");
        if (d.equals("")) {
            d = Codec.encode(String.valueOf(getRandomSeed()), 8);
            putString("d", d);
        }
        return d;
    }

    public String getKeyE() {
        String e = getString("e", Codec.scramble(String.valueOf(getRandomSeed())));
        // Writes back the scrambled form of the value it returns, so the next call returns that
        // form rather than the same string.
        putString("e", Codec.scramble(e));
        return e;
    }

    public int getRandomSeed() {
        int x = getInt("x", -1);
        if (x == -1) {
            // The fixed seed makes the first nextInt the same for every new store, and -1 marks
            // the entry as unset.
            Random random = new Random(999999L);
            x = random.nextInt();
            putInt("x", x);
        }
        return x;
    }
}
