/*
 * Gives each pager page its own child fragment manager. The first content goes into the container
 * frame once, and screens later pushed onto that manager's back stack are popped one at a time
 * through popFragment.
 */
package ss.passion.blockgram.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ss.passion.blockgram.R;

/** A pager page that shows one child content in its own frame, with its own back stack. */
public abstract class BaseContainerFragment extends Fragment {

	public Fragment mContent;

	/** The content the page starts with. */
	protected abstract Fragment newContent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_container, container, false);
		// After a configuration change, the child manager restores the earlier content, so the
		// lookup comes first and newContent is used only when nothing is there; otherwise two
		// contents would be stacked in the frame.
		mContent = getChildFragmentManager().findFragmentById(R.id.container);
		if (mContent == null) {
			mContent = newContent();
			getChildFragmentManager().beginTransaction().add(R.id.container, mContent).commit();
		}
		return view;
	}

	public boolean popFragment() {
		FragmentManager manager = getChildFragmentManager();
		// True means one entry was popped and the back press is used up; false, with an empty
		// stack, leaves the caller to handle it, for example by exiting.
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack();
			return true;
		}
		return false;
	}
}
