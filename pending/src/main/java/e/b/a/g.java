package e.b.a;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class g {
    public Map<String, List<e.b.a.c0.l.e_2>> c_3;
    public Map<String, n> d;
    public Map<String, e.b.a.c0.c> e_3;
    public List<e.b.a.c0.h> f;
    public x.g.i<e.b.a.c0.d> g;
    public x.g.e_2<e.b.a.c0.l.e_2> h;
    public List<e.b.a.c0.l.e_2> i;
    public Rect j;
    public float k;
    public float l;
    public float m;
    public boolean n;
    public final v a = new v();
    public final HashSet<String> b = new HashSet<>();
    public int o = 0;

    public void a(String warning) {
        e.b.a.f0.c.b(warning);
        // The set keeps each distinct warning once, but every call still passes it to
        // e.b.a.f0.c.b.
        b.add(warning);
    }

    // Duration in milliseconds, cut to whole milliseconds.
    public float b() {
        // For example, l=90, k=0, m=30 gives c()=90 and 3000, and l=10, k=0, m=3 gives 3333.33,
        // cut to 3333. With m of zero, Java's float-to-long cast gives Long.MAX_VALUE when c() is
        // positive and 0 when c() is zero.
        return (long) (c() / m * 1000.0F);
    }

    public float c() {
        return l - k;
    }

    // Finds an entry by name, ignoring case and a trailing carriage return.
    public e.b.a.c0.h d(String name) {
        f.size();
        for (int index = 0; index < f.size(); index++) {
            e.b.a.c0.h entry = f.get(index);
            boolean equalsIgnoreCase = entry.a.equalsIgnoreCase(name);
            int matches = 1;
            // A name ending in "\r" matches once that last character is dropped, so "Title\r"
            // matches "title". The first match in list order wins, and null comes back when
            // nothing matches or f is empty.
            if (!equalsIgnoreCase) {
                if (entry.a.endsWith("\r")) {
                    String entryName = entry.a;
                    if (!entryName.substring(0, entryName.length() - 1).equalsIgnoreCase(name)) {
                        matches = 0;
                    }
                } else {
                    matches = 0;
                }
            }
            if (matches != 0) {
                return entry;
            }
        }
        return null;
    }

    public e.b.a.c0.l.e_2 e(long id) {
        return h.g(id, null);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LottieComposition:\n");
        for (e.b.a.c0.l.e_2 child : i) {
            builder.append(child.a("\t"));
        }
        return builder.toString();
    }
}
