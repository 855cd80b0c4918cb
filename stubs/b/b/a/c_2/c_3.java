/* Stand-in for the colour picker's wheel type: only kept by the builder. */
package b.b.a.c_2;

public enum c_3 {
    FLOWER
}
