/* Stand-in for the colour picker's tap listener: told each colour the user taps. */
package b.b.a;

public interface e {
    void a(int color);
}
