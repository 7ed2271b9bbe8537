/*
 * Launches the main activity with no intent and prints its action-bar title, every tab label and
 * every navigation drawer row, asserting nothing, so it only shows what the screen holds.
 */
package ss.passion.blockgram;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity in Robolectric and prints what its main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {

	@Test
	public void printMainScreen() {
		MainActivity activity = MainActivityTest.launch(null);
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		TabLayout tabs = activity.findViewById(R.id.tab_layout);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
		}
		// The drawer fragment's root view is cast to ListView, so this fails if that fragment's
		// root is anything else.
		ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
		for (int i = 0; i < drawer.getCount(); i++) {
			System.out.println("Drawer " + i + ": " + drawer.getItemAtPosition(i));
		}
	}
}
