/* Stand-in for the colour picker's OK listener: gets the chosen colour and all offered colours. */
package b.b.a.k;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
