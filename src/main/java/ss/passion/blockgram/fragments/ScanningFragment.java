/*
 * Starts BackgroundScanServices from its button and listens for ACTION_COMPLETED_SCAN. When that
 * broadcast arrives, the receiver reads the stored count from SqlManager, shows it and passes it
 * to the activity through setChangeColorApp. The receiver is registered with the activity in
 * onCreateView and removed in onDestroyView, so each view has exactly one registration.
 */
package ss.passion.blockgram.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ss.passion.blockgram.R;
import ss.passion.blockgram.antivirus.BackgroundScanServices;
import ss.passion.blockgram.antivirus.SqlManager;

/** The scan page: starts BackgroundScanServices and shows the count it stored. */
public class ScanningFragment extends BaseFragment {

	private TextView mInfo;
	private final BroadcastReceiver mCompletedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the table instead of the intent, because the broadcast carries no data.
			int count = new SqlManager(context).getInfectionsCount();
			mInfo.setText(getString(R.string.scan_result, count));
			mListener.setChangeColorApp(count);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action, container, false);
		mInfo = (TextView) view.findViewById(R.id.tvInfo);
		Button scan = (Button) view.findViewById(R.id.btnAction);
		scan.setText(R.string.scan);
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startService(new Intent(getActivity(), BackgroundScanServices.class));
				mInfo.setText(R.string.scanning);
			}
		});
		// A rebuilt view shows the scanning text when an earlier scan is still running, since the
		// service's static flag outlives this fragment.
		if (BackgroundScanServices.isRunning()) {
			mInfo.setText(R.string.scanning);
		}
		getActivity().registerReceiver(mCompletedReceiver, new IntentFilter(BackgroundScanServices.ACTION_COMPLETED_SCAN));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mCompletedReceiver);
	}
}
