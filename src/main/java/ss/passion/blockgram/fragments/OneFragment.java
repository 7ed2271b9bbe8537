/*
 * Shows the device memory in use and, on the button, asks the system to end the background
 * processes of every running package except this app's own. Afterwards it shows how many processes
 * it touched and the memory again. Both texts are built from ActivityManager.MemoryInfo and
 * formatted with the device's size units.
 */
package ss.passion.blockgram.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ss.passion.blockgram.R;

/** The boost page: the memory in use, and a button that ends other apps' background processes. */
public class OneFragment extends BaseFragment {

	private TextView mInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action, container, false);
		mInfo = (TextView) view.findViewById(R.id.tvInfo);
		Button boost = (Button) view.findViewById(R.id.btnAction);
		boost.setText(R.string.boost);
		boost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boostNotification();
			}
		});
		mInfo.setText(memoryInUse());
		return view;
	}

	/** Ends the background processes of every other running app and shows how many it ended. */
	public void boostNotification() {
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		String ownPackage = getActivity().getPackageName();
		int ended = 0;
		// A process counts once however many of its packages were ended: a process listing two
		// other packages adds 1. A process listing only this app's package is skipped.
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			boolean killed = false;
			for (String packageName : process.pkgList) {
				if (!packageName.equals(ownPackage)) {
					// killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission
					// and does not end foreground processes.
					manager.killBackgroundProcesses(packageName);
					killed = true;
				}
			}
			if (killed) {
				ended++;
			}
		}
		// mInfo is null when this runs before onCreateView; the processes are still ended, but
		// nothing is shown.
		if (mInfo != null) {
			mInfo.setText(getString(R.string.boosted, ended) + "\n" + memoryInUse());
		}
	}

	private String memoryInUse() {
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memory);
		// Used memory is total minus available: 4 GB total with 1.5 GB available shows 2.5 GB used
		// out of 4 GB.
		return getString(R.string.memory, Formatter.formatFileSize(getActivity(), memory.totalMem - memory.availMem),
				Formatter.formatFileSize(getActivity(), memory.totalMem));
	}
}
