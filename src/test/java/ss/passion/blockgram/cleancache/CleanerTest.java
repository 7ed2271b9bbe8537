/*
 * Robolectric tests of the cache page, page 2 of the main pager. setUp installs two apps, writes a
 * 1000-byte and a 3000-byte cache file for them, then launches the activity and keeps the page,
 * its list and the options menu in fields. The tests check list order and total, the search
 * filter, and the delete and refresh actions.
 */
package ss.passion.blockgram.cleancache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ss.passion.blockgram.MainActivity;
import ss.passion.blockgram.MainActivityTest;
import ss.passion.blockgram.R;
import ss.passion.blockgram.fragments.BaseContainerFragment;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {

	private Application app;
	private MainActivity activity;
	private View page;
	private ListView list;
	private Menu menu;

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		// Written before launch so the files exist when the page is built; every size check below
		// rests on 1000 and 3000.
		putCache("com.example.small", "Small Chat", 1000);
		putCache("com.example.big", "Big Game", 3000);
		activity = MainActivityTest.launch(null);
		((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
		page = ((BaseContainerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2")).mContent.getView();
		list = page.findViewById(R.id.lvCache);
		menu = MainActivityTest.menu(activity);
	}

	private void putCache(String packageName, String label, int bytes) throws IOException {
		MainActivityTest.install(packageName, label);
		// The file sits in an img folder under Android/data/<package>/cache on external storage;
		// mkdirs makes the whole chain.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache/img");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"));
		out.write(new byte[bytes]);
		out.close();
	}

	private String row(int position) {
		return list.getItemAtPosition(position).toString();
	}

	@Test
	public void listsAppsWithCacheLargestFirstUnderTotal() {
		// Largest first: Big Game at 3000 bytes before Small Chat at 1000, with a total of
		// Formatter.formatFileSize of 3000 + 1000 = 4000.
		assertEquals(2, list.getCount());
		assertTrue(row(0).startsWith("Big Game\n"));
		assertTrue(row(1).startsWith("Small Chat\n"));
		assertEquals(app.getString(R.string.cache_total, Formatter.formatFileSize(app, 4000)),
				((TextView) page.findViewById(R.id.tvTotal)).getText().toString());
		assertTrue(menu.findItem(R.id.action_delete_cache).isVisible());
	}

	@Test
	public void searchFiltersIgnoringCaseAndCollapseRestores() {
		MenuItem search = menu.findItem(R.id.action_search_clean);
		search.expandActionView();
		// Idles the main looper so any work the expansion posted runs before the total line is
		// checked as hidden.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.findViewById(R.id.tvTotal).getVisibility());
		((SearchView) search.getActionView()).setQuery("CHAT", false);
		assertEquals(1, list.getCount());
		assertTrue(row(0).startsWith("Small Chat\n"));
		search.collapseActionView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.tvTotal).getVisibility());
		assertEquals(2, list.getCount());
	}

	@Test
	public void deleteEmptiesFoldersAndRefreshFindsNewCache() throws IOException {
		menu.performIdentifierAction(R.id.action_delete_cache, 0);
		assertEquals(0, list.getCount());
		assertFalse(menu.findItem(R.id.action_delete_cache).isVisible());
		// list() gives an empty array, so the cache folder itself stays while everything under it,
		// img included, is gone.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.big/cache").list().length);
		// Refresh must find a file written after the delete, listing one app again and showing the
		// delete item again.
		putCache("com.example.small", "Small Chat", 500);
		menu.performIdentifierAction(R.id.action_refesh_cache, 0);
		assertEquals(1, list.getCount());
		assertTrue(menu.findItem(R.id.action_delete_cache).isVisible());
	}
}
