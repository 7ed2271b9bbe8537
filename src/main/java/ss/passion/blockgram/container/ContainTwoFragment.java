/*
 * A pager page whose first content is the CleanerFragment, added by BaseContainerFragment only
 * when no child was restored.
 */
package ss.passion.blockgram.container;

import android.support.v4.app.Fragment;

import ss.passion.blockgram.cleancache.fragment.CleanerFragment;
import ss.passion.blockgram.fragments.BaseContainerFragment;

public class ContainTwoFragment extends BaseContainerFragment {

	@Override
	protected Fragment newContent() {
		return new CleanerFragment();
	}
}
