package style_7.a3ddigitalclock_7;

import android.graphics.Point;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

// A stand-in for the device's OpenGL ES GL10, since no GPU runs here: it draws nothing, but
// records where each block is drawn (the translation at each glDrawArrays, in units of 0.07)
// and the projection call, and prints the blocks as rows of text, y growing downwards.
public class RecordingGL {
    final Set<Point> blocks = new HashSet<>();
    String projection;
    float x, y;

    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                switch(method.getName()) {
                    case "glTranslatef": x = (Float) args[0]; y = (Float) args[1]; break;
                    case "glDrawArrays": blocks.add(new Point(unit(x), unit(y))); break;
                    case "glFrustumf": case "glOrthof": projection = method.getName(); break;
                }
                // Every call returns null, so a GL10 method with an int result, such as
                // glGetError, throws NullPointerException here.
                return null;
            });

    // Positions fall on quarters of a unit of 0.07, so this never rounds at a half.
    static int unit(float position) {
        return (int) Math.floor(position/ClockModel.SIZE+0.25f);
    }

    String print() {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for(Point p : blocks) {
            left = Math.min(left, p.x); right = Math.max(right, p.x);
            top = Math.min(top, p.y); bottom = Math.max(bottom, p.y);
        }
        StringBuilder text = new StringBuilder();
        for(int row=top; row<=bottom; row++) {
            for(int col=left; col<=right; col++) {
                text.append(blocks.contains(new Point(col, row)) ? '#' : ' ');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
