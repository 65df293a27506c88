package style_7.a3ddigitalclock_7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

// A stand-in for the device, with Robolectric as the host: it launches the app as the launcher
// does, then does what the device's GL thread does with the renderer of the activity's view, on
// the GL stand-in, and prints the frame as text. The start: mvn -q test -Dtest=Device
@RunWith(RobolectricTestRunner.class)
public class Device {
    static ClockRenderer launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ReflectionHelpers.getField(view, "mRenderer");
    }

    static RecordingGL draw(ClockRenderer renderer) {
        RecordingGL frame = new RecordingGL();
        // Passes a null config, unlike GLSurfaceView, which passes the EGLConfig it chose.
        renderer.onSurfaceCreated(frame.gl, null);
        renderer.onSurfaceChanged(frame.gl, 800, 480);
        renderer.onDrawFrame(frame.gl);
        return frame;
    }

    @Test
    public void start() throws Exception {
        System.out.print(draw(launch()).print());
    }
}
