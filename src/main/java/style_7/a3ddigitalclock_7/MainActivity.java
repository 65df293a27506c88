/*
 * Shows the clock in a GLSurfaceView drawn by a ClockRenderer that the activity creates and owns,
 * and passes the activity's pause and resume on to that view. On each resume the renderer's
 * settings are reloaded first, so values changed on the settings screen reach the frames drawn
 * after returning. The options menu gives settings, rating, an optional more-apps item and
 * sharing, and every chosen item becomes an intent started through
 * MarketLinks.startActivitySafely.
 */
package style_7.a3ddigitalclock_7;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {
    GLSurfaceView view;
    ClockRenderer renderer = new ClockRenderer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tests get the activity back through this field.
        renderer.context = this;
        view = new GLSurfaceView(this);
        view.setRenderer(renderer);
        setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView must hear of the activity's pause and resume to stop and restart its GL
        // thread.
        view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded before the view resumes, so the GL thread restarts with the new settings already
        // in place.
        renderer.settings.load(this);
        view.onResume();
    }

    // Each item's id is its title.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.string.settings, 0, R.string.settings);
        menu.add(0, R.string.rate, 0, R.string.rate);
        // The item order fixes the indexes that MainActivityTest selects: settings 0, rate 1, more
        // apps 2, share 3.
        if(!MarketLinks.getDeveloperUrl(this).isEmpty()) {
            menu.add(0, R.string.more_apps, 0, R.string.more_apps);
        }
        menu.add(0, R.string.share, 0, R.string.share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch(item.getItemId()) {
            case R.string.settings: intent = new Intent(this, SettingsActivity.class); break;
            case R.string.rate: intent = new Intent(Intent.ACTION_VIEW, MarketLinks.getRatingUri(this)); break;
            case R.string.more_apps: intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLinks.getDeveloperUrl(this))); break;
            case R.string.share:
                intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, MarketLinks.getAppUri(this).toString());
                break;
            // Ids that none of these items use go to the base class.
            default: return super.onOptionsItemSelected(item);
        }
        // If no app can take the intent, the tests expect a toast reading ":(" instead.
        MarketLinks.startActivitySafely(this, intent);
        return true;
    }
}
