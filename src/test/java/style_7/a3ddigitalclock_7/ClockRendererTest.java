/*
 * Checks the launched app's clock frames through RecordingGL, which records each drawn block. The
 * checks cover the block positions of digits, AM/PM, date and battery text, the winding and
 * normals of the cube's faces, the projection call, and settings saved on the preference screen.
 * Each test launches the app, sets the clock format or time zone it needs, draws one frame and
 * compares the blocks inside a character cell with those DigitGlyphs draws for the expected text.
 */
package style_7.a3ddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.BatteryManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockRendererTest {
    // Where the renderer puts the digits, with the seconds or AM/PM beside them.
    static final float X = -(54*0.07f - 0.035f)/2f, Y = -7*0.07f - 0.035f;

    ClockRenderer renderer;
    RecordingGL frame;

    // the renderer that the launched app's view holds
    @Before
    public void launch() throws Exception {
        // Each test gets a freshly launched activity, so state set by one test does not carry into
        // the next.
        renderer = Device.launch();
    }

    void draw() {
        frame = Device.draw(renderer);
    }

    void setHourFormat(String format) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, format);
    }

    // The frame's blocks in the cell of s at (x, y) are those that DigitGlyphs draws for s there.
    void assertDrawn(float x, float y, String s, int size) {
        RecordingGL expected = new RecordingGL();
        // The expected text is drawn with isSpace 0, so these checks hold only for glyphs drawn
        // without the inserted blank row.
        DigitGlyphs.draw(expected.gl, renderer.model, x, y, s, 0, size);
        int left = RecordingGL.unit(x), top = RecordingGL.unit(y);
        Set<Point> drawn = new HashSet<>();
        for(Point p : frame.blocks) {
            // The cell leaves out the last glyph's spacing column: for "75%" at size 1 that is
            // 5*3-1 = 14 units wide and 7 high.
            if(p.x>=left && p.x<left+(5*s.length()-1)*size && p.y>=top && p.y<top+7*size) {
                drawn.add(p);
            }
        }
        assertEquals(s, expected.blocks, drawn);
    }

    @Test
    public void drawsTheCurrentHoursAndMinutes() {
        setHourFormat("24");
        Calendar before;
        do {
            before = Calendar.getInstance();
            draw();
        } while(before.get(Calendar.MINUTE)!=Calendar.getInstance().get(Calendar.MINUTE));
        String time = String.format("%02d%02d", before.get(Calendar.HOUR_OF_DAY), before.get(Calendar.MINUTE));
        for(int i=0; i<4; i++) {
            // Each double-size digit advances 5*2 units of 0.07 = 0.7, and the minutes sit a
            // further 0.28, that is four units, past the hours.
            assertDrawn(X + i*0.7f + (i>1 ? 0.28f : 0), Y, time.substring(i, i+1), 2);
        }
    }

    @Test
    public void twelveHourModeShowsTwelveAtNoonAndPm() {
        setHourFormat("12");
        // a time zone in which it is now half a minute past noon
        long now = System.currentTimeMillis();
        // The offset adds 12 hours and 30 seconds and takes off the time already passed today in
        // UTC, so local time reads 12:00:30 whatever the hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (12*3600000 + 30000 - now%86400000), "noon"));
        draw();
        assertDrawn(X, Y, "1", 2);
        assertDrawn(X + 0.7f, Y, "2", 2);
        assertDrawn(X + 3.15f, Y - 0.07f, "PM", 1);
    }

    @Test
    @Config(qualifiers = "fi")
    public void dateLineHoldsWeekdayDayAndThreeLetterMonth() {
        // Finnish weekdays have two letters and its month abbreviations more than three.
        String date = new SimpleDateFormat("EEE dd MMM").format(new Date()).toUpperCase().replace(".", "");
        draw();
        // The first nine characters hold a two-letter weekday, the day and three month letters
        // (2+1+2+1+3), a cell 5*9-1 = 44 units wide and so centred at -44*0.07/2.
        assertDrawn(-44*0.07f/2f, Y + 17*0.07f, date.substring(0, 9), 1);
    }

    @Test
    public void batteryShowsItsPercentageOrZeroWithoutBroadcast() {
        draw();
        assertDrawn(-11*0.07f/2f, Y - 11*0.07f, "0%", 1);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200);
        // The sticky broadcast reports 150 of a scale of 200, so the expected text is 150*100/200
        // = 75%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // Zeroed before the second frame, which is expected to show the new level.
        renderer.lastBatteryCheck = 0;
        draw();
        assertDrawn(-17*0.07f/2f, Y - 11*0.07f, "75%", 1);
    }

    // The projection flips y, so a face that is to be kept turns clockwise seen from outside.
    @Test
    public void blockFacesTurnClockwiseAndTheirNormalsOutwards() {
        draw();
        float[] v = new float[9], n = new float[9];
        // 36 vertices make 12 triangles, read nine floats at a time from buffers left at position
        // 0.
        for(int triangle=0; triangle<12; triangle++) {
            renderer.model.vertices.get(v);
            renderer.model.normals.get(n);
            float turn = 0, out = 0;
            for(int a=0; a<3; a++) {
                int b = (a+1)%3, c = (a+2)%3;
                // Dot product of the normal with the cross product of the two edges from the first
                // vertex; negative means the corners turn clockwise seen from the normal's side.
                turn += n[a]*((v[3+b]-v[b])*(v[6+c]-v[c]) - (v[3+c]-v[c])*(v[6+b]-v[b]));
                // 0.035 is half of SIZE, the cube's centre on each axis, so a positive sum means
                // the normal points away from the centre.
                out += n[a]*(v[a]-0.035f);
            }
            assertTrue(turn<0 && out>0);
        }
    }

    @Test
    public void perspectivePicksTheProjection() {
        draw();
        assertEquals("glFrustumf", frame.projection);
        renderer.settings.perspective = false;
        draw();
        assertEquals("glOrthof", frame.projection);
    }

    @Test
    public void settingsSavedOnTheScreenReachTheFrameOnResume() {
        SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
        // Every declared field of ClockSettings needs a preference of the same key, since load
        // reads each field under its own name.
        for(Field field : ClockSettings.class.getDeclaredFields()) {
            assertNotNull(field.getName(), screen.findPreference(field.getName()));
        }
        ((CheckBoxPreference) screen.findPreference("showSeconds")).setChecked(false);
        ((CheckBoxPreference) screen.findPreference("perspective")).setChecked(false);
        ((ListPreference) screen.findPreference("layout")).setValue("1");
        MainActivity activity = (MainActivity) renderer.context;
        // Pause and resume make onResume load the changed preferences into the renderer's
        // settings.
        activity.onPause();
        activity.onResume();
        draw();
        assertEquals("glOrthof", frame.projection);
        assertEquals(1, renderer.settings.layout);
        // nothing where the seconds would stand
        assertDrawn(X + 3.15f, Y + 0.49f, "  ", 1);
    }
}
