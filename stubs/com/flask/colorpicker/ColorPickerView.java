/* Stand-in for the colour picker's wheel type: only kept by the builder. */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
