/*
 * Holds parsed Lottie composition data: layers by string key, by long id and as a list, image
 * assets, fonts, font characters and markers. It also holds three floats k, l and m, from which
 * c() and b() derive a span and a length in milliseconds. a(String) logs warnings and collects
 * them in b, d finds a marker by name and e finds a layer by id.
 */
package e.b.a;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.Marker;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.Logger;

public class g {
    public Map<String, List<Layer>> c_3;
    public Map<String, LottieImageAsset> d;
    public Map<String, Font> e_3;
    public List<Marker> f;
    public SparseArrayCompat<FontCharacter> g;
    public LongSparseArray<Layer> h;
    public List<Layer> i;
    public Rect j;
    public float k;
    public float l;
    public float m;
    public boolean n;
    public final PerformanceTracker a = new PerformanceTracker();
    public final HashSet<String> b = new HashSet<>();
    public int o = 0;

    public void a(String warning) {
        Logger.warning(warning);
        // The set keeps each distinct warning once, but every call still passes it to
        // Logger.warning.
        b.add(warning);
    }

    // Duration in milliseconds, cut to whole milliseconds.
    public float b() {
        // Example: k 0, l 90, m 30 gives 90 / 30 * 1000 = 3000. The long cast drops the fraction
        // before the value widens back to float.
        return (long) (c() / m * 1000.0F);
    }

    public float c() {
        return l - k;
    }

    // Finds an entry by name, ignoring case and a trailing carriage return.
    public Marker d(String name) {
        f.size();
        // Returns the first match in list order, or null when none matches. Example: a stored name
        // Intro followed by a carriage return matches intro. The int matches serves only as a 0/1
        // flag.
        for (int index = 0; index < f.size(); index++) {
            Marker entry = f.get(index);
            boolean equalsIgnoreCase = entry.getName().equalsIgnoreCase(name);
            int matches = 1;
            if (!equalsIgnoreCase) {
                if (entry.getName().endsWith("\r")) {
                    String entryName = entry.getName();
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

    public Layer e(long id) {
        // Returns null when no layer has this id.
        return h.get(id, null);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LottieComposition:\n");
        // Each layer in the list prints itself with a tab prefix.
        for (Layer child : i) {
            builder.append(child.toString("\t"));
        }
        return builder.toString();
    }
}
