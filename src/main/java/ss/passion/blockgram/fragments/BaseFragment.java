/*
 * Ties page fragments to their host: on attach the context is cast to OnBaseFragmentListener,
 * which throws ClassCastException unless the activity implements it.
 */
package ss.passion.blockgram.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

/** A page content that reports to its activity. */
public class BaseFragment extends Fragment {

	protected OnBaseFragmentListener mListener;

	public interface OnBaseFragmentListener {
		void setChangeColorApp(int infectionCount);

		void showHideActionClean(boolean isShow);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mListener = (OnBaseFragmentListener) context;
	}
}
