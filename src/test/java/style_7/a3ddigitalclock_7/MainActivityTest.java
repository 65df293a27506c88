/*
 * Selects each options-menu item in order and checks the intent each one started: the settings
 * screen, the rating link, the developer page and a plain-text share of the app link. Then it
 * makes activity starts fail for intents that no installed app can handle, and checks that
 * choosing the rating link shows the ":(" toast instead.
 */
package style_7.a3ddigitalclock_7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void menuItemsStartTheirLinksOrShowTheToast() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // getNextStartedActivity returns the intent started by the selection just made, so slot i
        // belongs to item i.
        Intent[] started = new Intent[menu.size()];
        for(int i=0; i<started.length; i++) {
            activity.onOptionsItemSelected(menu.getItem(i));
            started[i] = shadowOf(activity).getNextStartedActivity();
        }
        // Four items means the more-apps item was added, so the developer URL is not empty here.
        assertEquals(4, started.length);
        assertEquals(SettingsActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(MarketLinks.getRatingUri(activity), started[1].getData());
        assertEquals(MarketLinks.getDeveloperUrl(activity), started[2].getDataString());
        assertEquals(Intent.ACTION_SEND, started[3].getAction());
        assertEquals(MarketLinks.getAppUri(activity).toString(), started[3].getStringExtra(Intent.EXTRA_TEXT));

        // no app to handle the link
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onOptionsItemSelected(menu.getItem(1));
        assertEquals(":(", ShadowToast.getTextOfLatestToast());
    }
}
