/*
 * A pager page whose first content is OneFragment, the boost page, added only when no child was
 * restored.
 */
package ss.passion.blockgram.container;

import android.support.v4.app.Fragment;

import ss.passion.blockgram.fragments.BaseContainerFragment;
import ss.passion.blockgram.fragments.OneFragment;

public class ContainOneFragment extends BaseContainerFragment {

	@Override
	protected Fragment newContent() {
		return new OneFragment();
	}
}
