/*
 * Renders the current time as a 3D segment clock through OpenGL ES 1.0 callbacks. onSurfaceCreated
 * sets culling and two lights and hands the settings to the model. onSurfaceChanged builds a
 * projection in which y grows downward. onDrawFrame clears the screen, places the camera and draws
 * every glyph from the model's shared vertex and normal buffers. Layout is counted in cells of
 * 0.07 units sized from the digit glyph: hours and minutes are centred, with optional AM/PM,
 * seconds, date and battery text placed around them. The battery level is cached and re-read at
 * most every 15 seconds.
 */
package style_7.a3ddigitalclock_7;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ClockRenderer implements GLSurfaceView.Renderer  {
    Context context;
    ClockModel model = new ClockModel();
    ClockSettings settings = new ClockSettings();
    DigitGlyphs glyphs = new DigitGlyphs();

    /**
     * Time of the last battery read in epoch milliseconds; starting at 0 makes the first call read
     * at once.
     */
    long lastBatteryCheck;
    int batteryLevel;
    /**
     * Fetches the sticky ACTION_BATTERY_CHANGED broadcast with a null receiver and turns it into a
     * percent, e.g. level 45 of scale 50 gives 4500/50 = 90. A null intent or any exception leaves
     * the level at 0, and min caps the result at 100.
     */
    void updateBatteryLevel() {
        if(Calendar.getInstance().getTimeInMillis()>lastBatteryCheck+15000) {
            lastBatteryCheck = Calendar.getInstance().getTimeInMillis();
            // Reset first so a failed read shows 0 rather than the previous value.
            batteryLevel=0;
            int level=0, scale=0;
            try {
                Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            } catch (Exception e) {
                scale = 0;
            }
            // A zero scale would divide by zero, so both values must be non-zero.
            if (level != 0 && scale != 0) {
                batteryLevel = Math.min(100, level * 100 / scale);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Channels 0..255 of the packed colour are scaled to 0..1; alpha is fixed at 1.
        gl.glClearColor(Color.red(settings.backgroundColor)/255f, Color.green(settings.backgroundColor)/255f, Color.blue(settings.backgroundColor)/255f, 1);
        gl.glDisable(GL10.GL_DITHER);

        // Set GL_MODELVIEW transformation mode
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();   // reset the matrix to its default state
        // The eye sits at z 4, offset by eyeX and eyeY hundredths, looking at the origin with y
        // up; near 3 and far 10 keep the origin in range.
        GLU.gluLookAt(gl, settings.eyeX/100f, settings.eyeY/100f, 4, 0, 0, 0,   0, 1, 0);

        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // A zoom setting of 50 gives scale 1.0; 0 gives 0.5.
        float zoom = 0.5f + settings.zoom/100f;
        gl.glScalef(zoom, zoom, zoom);

        // Point to our buffers
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // These buffers stay bound for every glyph drawn below and are unbound at the end of the
        // frame.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.vertices);

        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, model.normals);

        // Set the material color
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE,
                new float[] {
                        Color.red(settings.digitColor)/255f, Color.green(settings.digitColor)/255f, Color.blue(settings.digitColor)/255f, 1
                }, 0);

        Calendar cal = Calendar.getInstance();

        boolean is24Hour = DateFormat.is24HourFormat(context);
        // In 12-hour mode HOUR gives 0 for noon and midnight, which show as 12.
        int hour = cal.get(is24Hour?Calendar.HOUR_OF_DAY:Calendar.HOUR);
        if(!is24Hour && hour==0){
            hour = 12;
        }
        int minutes = cal.get(Calendar.MINUTE);

        // Any non-zero layout adds one cell of spacing, which raises digHeight by one and moves
        // the lower colon dot down two cells.
        int isSpace = 0;
        if(settings.layout!=0){
            isSpace=1;
        }

        int digLen = DigitGlyphs.glyph.getWidth();
        int digHeight = DigitGlyphs.glyph.getHeight()-5+isSpace;

        // Width in cells of four digits plus the colon, e.g. a glyph 5 wide gives (4*4+6)*2 = 44.
        int timeLen = ((digLen-1)*4+6)*2;

        // extra room for the AM/PM mark or the seconds
        float fullLen = timeLen;
        // With width 5 this adds 4*2+2 = 10, so fullLen becomes 54.
        if(!is24Hour || settings.showSeconds){
            fullLen += (digLen-1)*2+2;
        }

        // Centres the block: 54 cells give x = -(3.78-0.035)/2 = -1.8725.
        float x = -(fullLen*0.07f - 0.035f)/2f;
        // y grows downward, so a negative start puts the digits above the origin and their bottom
        // near it.
        float y = -digHeight*0.07f - 0.035f;

        for(int i=0; i<4; i++) {
            int digit;
            switch(i){
                // Hours below 10 get a leading 0, so 7 shows as 07.
                case 0:digit = hour/10;break;
                case 1:digit = hour%10;break;
                case 2:digit = minutes/10;break;
                default:digit = minutes%10;break;
            }
            DigitGlyphs.drawDigit(gl, model, x, y, ""+digit, isSpace);
            // Each digit advances two glyph widths of cells.
            x+=digLen*2*0.07f;
            if(i==1){
                // the colon is hidden on odd seconds when blinking is on
                if(!settings.blinkColon || (cal.get(Calendar.SECOND)&1)==0){
                    // Each dot is a 2 by 2 block of segments; the upper dot sits at cells 4 and 5
                    // below y, the lower at 8 and 9, or 10 and 11 with spacing.
                    float upperTop, upperBottom, lowerTop, lowerBottom;
                    upperTop = y+0.28f;
                    upperBottom = y+0.35f;
                    lowerTop = y+(isSpace*2+8)*0.07f;
                    lowerBottom = y+(isSpace*2+9)*0.07f;

                    DigitGlyphs.drawSegment(gl, model, x, upperTop);
                    DigitGlyphs.drawSegment(gl, model, x, upperBottom);
                    DigitGlyphs.drawSegment(gl, model, x+0.07f, upperTop);
                    DigitGlyphs.drawSegment(gl, model, x+0.07f, upperBottom);
                    DigitGlyphs.drawSegment(gl, model, x, lowerTop);
                    DigitGlyphs.drawSegment(gl, model, x, lowerBottom);
                    DigitGlyphs.drawSegment(gl, model, x+0.07f, lowerTop);
                    DigitGlyphs.drawSegment(gl, model, x+0.07f, lowerBottom);
                }
                // The colon takes four cells whether drawn or not, so blinking never shifts the
                // minutes.
                x+=4*0.07f;
            }
        }
        x+=0.07f;
        if(!is24Hour){
            // AM/PM comes from the 24-hour field, since HOUR is the same at 1 AM and 1 PM; y-0.07
            // raises the text one cell.
            DigitGlyphs.drawText(gl, model, x, y-0.07f, cal.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM", isSpace);
        }
        // One row below the digits; the seconds share the column of the AM/PM mark.
        float secondsY = y+0.07f*(digHeight+1);

        if(settings.showSeconds) {
            String s = String.format(Locale.US, "%02d", cal.get(Calendar.SECOND));
            DigitGlyphs.drawText(gl, model, x, secondsY-0.07f, s, isSpace);
        }
        if(settings.showDate) {
            // Only d and M produce text; a year letter matches no case, so order d, M, y yields
            // text such as "MON 05 MAR".
            char[] format = DateFormat.getDateFormatOrder(this.context);
            if(format==null || format.length<3){
                format = new char[]{'M', 'd', 'y'};
            }
            // The day name uses the default locale, upper-cased, stripped of dots and cut to three
            // letters.
            String ss = new SimpleDateFormat("EEE").format(cal.getTime()).toUpperCase();
            String date1 = ss.replace(".", "");
            if(date1.length()>3){
                date1 = date1.substring(0, 3);
            }
            ss = date1;
            for(int i=0; i<3; i++) {
                switch (format[i]) {
                    case 'd':
                    case 'D':
                        ss += " "+String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
                        break;
                    case 'm':
                    case 'M':
                        date1 = new SimpleDateFormat("MMM").format(cal.getTime()).toUpperCase();
                        date1 = date1.replace(".", "");
                        // The month is shortened to three letters before it is appended.
                        if(date1.length()>3){
                            date1 = date1.substring(0, 3);
                        }
                        ss += " "+date1;
                        break;
                }
            }
            // Centred on x 0: ten characters at width 5 give 49 cells, so dateX = -1.715.
            int dateLen = DigitGlyphs.glyph.getWidth()*(ss.length()) - 1;
            float dateX = -dateLen*0.07f/2f;
            DigitGlyphs.drawText(gl, model, dateX, y+(digHeight*2+3)*0.07f, ss, isSpace);
        }

        if(settings.showBattery) {
            updateBatteryLevel();
            String ss=""+batteryLevel+"%";

            // One extra cell per character, e.g. "90%" at width 5 gives 6*3-1 = 17 cells.
            int batteryLen = (DigitGlyphs.glyph.getWidth()+1)*(ss.length()) - 1;
            float batteryX = -batteryLen*0.07f/2f;
            // Placed above the digits by their height plus three cells.
            float batteryY = y-(digHeight+3)*0.07f;
            DigitGlyphs.drawText(gl, model, batteryX, batteryY-0.07f, ss, isSpace);
        }

        // Disable everything
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets the current view port to the new size.
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // Set the projection according to the aspect ratio of the screen.
        // Bottom and top are swapped, so y grows downwards.
        float ratio;
        // Landscape: height spans -1..1 and width follows the ratio, e.g. 1920x1080 gives x ±1.78;
        // the orthographic view widens both by 1.5.
        if(width>height) {
            ratio = (float) width / height;
            // settings.perspective is read only here, so a change shows after the next surface
            // change.
            if(settings.perspective) {
                gl.glFrustumf(-ratio, ratio, 1, -1, 3, 10);
            } else {
                gl.glOrthof(-ratio*1.5f, ratio*1.5f, 1.5f, -1.5f, 3, 10);
            }
        } else {
            // Portrait keeps a fixed width and stretches height by height/width.
            ratio = (float) height/width;
            if(settings.perspective) {
                gl.glFrustumf(-1.75f, 1.75f, 1.75f * ratio, -1.75f * ratio, 3, 10);
            } else {
                gl.glOrthof(-2.25f, 2.25f, 2.25f * ratio, -2.25f * ratio, 3, 10);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

        // Enable face culling.
        gl.glEnable(GL10.GL_CULL_FACE);
        // What faces to remove with the face culling.
        gl.glCullFace(GL10.GL_BACK);

        // Enable lighting
        gl.glEnable(GL10.GL_LIGHTING);

        // Turn the first light on
        gl.glEnable(GL10.GL_LIGHT0);

        // Define the position of the first light
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION,
                new float[] {
                        -1.5f, -1.5f, 4f, 1
                }, 0);

        // Define the diffuse component of the first light
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE,
                new float[] {
                        1.0f, 1.0f, 1.0f, 1.0f
                }, 0);

        // A half-strength second light sits on the diagonal opposite light 0.
        gl.glEnable(GL10.GL_LIGHT1);

        // Define the position of the second light
        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION,
                new float[] {
                        1.5f, 1.5f, 4f, 1
                }, 0);

        // Define the diffuse component of the second light
        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE,
                new float[] {
                        0.5f, 0.5f, 0.5f, 0.5f
                }, 0);

        // Runs after GL state is set and before the first frame; onDrawFrame reads the model's
        // vertices and normals.
        model.prepare(settings);
    }
}
