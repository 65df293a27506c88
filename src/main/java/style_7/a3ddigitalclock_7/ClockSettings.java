package style_7.a3ddigitalclock_7;

import android.graphics.Color;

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
}
