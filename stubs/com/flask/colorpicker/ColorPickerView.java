/* Stand-in for the colour picker's wheel type: the builder takes it and draws no wheel. */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
