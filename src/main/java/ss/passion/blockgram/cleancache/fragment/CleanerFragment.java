/*
 * Measures each installed app's cache folder under Android/data on the shared storage. The folders
 * holding more than zero bytes go into mAll, largest first, and the adapter shows a filtered
 * subset of them. scan runs when the view is created, after a delete and on refresh. It fills the
 * total header and tells the activity, through mListener, whether the clean action should show.
 * While a search is open, the header is hidden and sortAndFilter narrows the rows; deleteCache
 * empties every listed folder and then scans again.
 */
package ss.passion.blockgram.cleancache.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ss.passion.blockgram.R;
import ss.passion.blockgram.fragments.BaseFragment;

/**
 * The cleaner page: the apps whose cache folder on the shared storage holds files, largest first,
 * under a header with the total.
 */
public class CleanerFragment extends BaseFragment {

	/**
	 * Holds every folder found by the last scan, in size order. The adapter holds only the rows
	 * matching the current query, so filtering never has to measure the disk again.
	 */
	private final List<AppCache> mAll = new ArrayList<AppCache>();
	private ArrayAdapter<AppCache> mAdapter;
	private TextView mHeader;

	private static class AppCache {
		final String label;
		final File dir;
		final long size;
		final String text;

		AppCache(String label, File dir, long size, Context context) {
			this.label = label;
			this.dir = dir;
			this.size = size;
			// The row text is built once because ArrayAdapter displays toString: the label on the
			// first line and the formatted size on the second.
			this.text = label + "\n" + Formatter.formatFileSize(context, size);
		}

		@Override
		public String toString() {
			return text;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cleaner, container, false);
		mHeader = (TextView) view.findViewById(R.id.tvTotal);
		mAdapter = new ArrayAdapter<AppCache>(getActivity(), android.R.layout.simple_list_item_1);
		((ListView) view.findViewById(R.id.lvCache)).setAdapter(mAdapter);
		// scan writes to mHeader and mAdapter, so it must run after both are set.
		scan();
		return view;
	}

	/** Measures every installed app's cache folder again and lists those that hold something. */
	private void scan() {
		PackageManager pm = getActivity().getPackageManager();
		File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
		// Cleared first so that a rescan replaces the list instead of adding to it.
		mAll.clear();
		long total = 0;
		for (ApplicationInfo app : pm.getInstalledApplications(0)) {
			File dir = new File(data, app.packageName + "/cache");
			long size = sizeOf(dir);
			// A missing or empty folder measures 0 and is left out of both the list and the total.
			if (size > 0) {
				mAll.add(new AppCache(String.valueOf(app.loadLabel(pm)), dir, size, getActivity()));
				total += size;
			}
		}
		Collections.sort(mAll, new Comparator<AppCache>() {
			@Override
			public int compare(AppCache a, AppCache b) {
				// The arguments are reversed to sort in descending order: for sizes 5 and 20,
				// comparing 20 with 5 puts 20 first.
				return Long.compare(b.size, a.size);
			}
		});
		mHeader.setText(getString(R.string.cache_total, Formatter.formatFileSize(getActivity(), total)));
		sortAndFilter("");
		// The clean action shows only when at least one folder holds data. mListener was set in
		// onAttach, which runs before onCreateView.
		mListener.showHideActionClean(!mAll.isEmpty());
	}

	private static long sizeOf(File file) {
		// listFiles returns null for a plain file or for a path that can't be listed; a file then
		// counts its length and anything else counts 0. For example, a folder holding a 3-byte
		// file and a subfolder with a 4-byte file measures 7.
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Each child is emptied before it is deleted, because File.delete removes a folder
				// only when it is empty; the folder passed in is itself kept.
				deleteContents(child);
				child.delete();
			}
		}
	}

	/** Shows the apps whose label contains the query, ignoring case, largest first. */
	public void sortAndFilter(String query) {
		// The query and the labels are lowered in the same locale. An empty query matches every
		// label and so restores the full list. mAll's order is kept, so the filtered rows stay
		// largest first.
		String lower = query.toLowerCase(Locale.getDefault());
		mAdapter.clear();
		for (AppCache app : mAll) {
			if (app.label.toLowerCase(Locale.getDefault()).contains(lower)) {
				mAdapter.add(app);
			}
		}
	}

	/** The search opened: the total header hides while searching. */
	public void setShowHeaderView() {
		mHeader.setVisibility(View.GONE);
	}

	/** The search closed: the header and the whole list come back. */
	public void onMenuItemActionCollapse() {
		mHeader.setVisibility(View.VISIBLE);
		sortAndFilter("");
	}

	public void deleteCache(Menu menu) {
		for (AppCache app : mAll) {
			deleteContents(app.dir);
		}
		// scan rebuilds the list and the total from what is left on disk; the delete item is
		// hidden whatever that scan finds.
		scan();
		menu.findItem(R.id.action_delete_cache).setVisible(false);
	}

	public void refeshScan(Menu menu) {
		scan();
	}
}
