/*
 * Builds the drawer list in code from the drawer_items array. A tap first closes the drawer
 * through MainActivity's drawerLayout, then passes the tapped row view and its position to the
 * listener, if one is set. The host maps each position to its target; MainActivityTest expects
 * eight rows.
 */
package ss.passion.blockgram.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ss.passion.blockgram.MainActivity;
import ss.passion.blockgram.R;

/** The navigation drawer's list; a tap hands its position to the listener and closes the drawer. */
public class FragmentDrawer extends Fragment {

	private OnDrawerListener mDrawerListener;

	public interface OnDrawerListener {
		void OnClickDrawerItem(View view, int position);
	}

	public void setDrawerListener(OnDrawerListener listener) {
		mDrawerListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		// The handler casts the host to MainActivity, so this fragment only works inside that
		// activity.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MainActivity) getActivity()).drawerLayout.closeDrawer(GravityCompat.START);
				// The listener is optional: without one, a tap still closes the drawer and does
				// nothing else.
				if (mDrawerListener != null) {
					mDrawerListener.OnClickDrawerItem(view, position);
				}
			}
		});
		return list;
	}
}
