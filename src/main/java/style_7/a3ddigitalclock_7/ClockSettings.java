package style_7.a3ddigitalclock_7;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Each field's name is a preference key; the renderer test fails if a declared field has no
 * preference on the settings screen.
 */
public class ClockSettings {
    int backgroundColor = Color.BLACK;
    int digitColor = Color.CYAN;
    // Eye offsets in hundredths; not both 0, so the blocks show their depth.
    int eyeX = 50;
    int eyeY = 50;
    // 0..100, 50 is scale 1.0
    int zoom = 50;
    // 0 solid, other values spaced
    int layout = 0;
    boolean showSeconds = true;
    boolean blinkColon = true;
    boolean showDate = true;
    boolean showBattery = true;
    boolean perspective = true;

    // Reads the fields from the preferences that the settings screen writes, keys named as the
    // fields and ints stored as strings; a missing key leaves its field as it is.
    void load(Context context) {
        SharedPreferences p = MarketLinks.getPreferences(context);
        // A stored string that is not a decimal int throws NumberFormatException here. Colors are
        // signed ints, e.g. Color.BLACK is stored as "-16777216".
        backgroundColor = Integer.parseInt(p.getString("backgroundColor", ""+backgroundColor));
        digitColor = Integer.parseInt(p.getString("digitColor", ""+digitColor));
        eyeX = Integer.parseInt(p.getString("eyeX", ""+eyeX));
        eyeY = Integer.parseInt(p.getString("eyeY", ""+eyeY));
        zoom = Integer.parseInt(p.getString("zoom", ""+zoom));
        layout = Integer.parseInt(p.getString("layout", ""+layout));
        // A key stored under another type throws ClassCastException rather than falling back to
        // the field.
        showSeconds = p.getBoolean("showSeconds", showSeconds);
        blinkColon = p.getBoolean("blinkColon", blinkColon);
        showDate = p.getBoolean("showDate", showDate);
        showBattery = p.getBoolean("showBattery", showBattery);
        perspective = p.getBoolean("perspective", perspective);
    }
}
