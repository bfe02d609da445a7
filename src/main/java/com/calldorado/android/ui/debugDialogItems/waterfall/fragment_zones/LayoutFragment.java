/*
 * Base fragment that inflates the subclass's layout without attaching it to the container, passes
 * that root to the subclass's view setup, then returns the root.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class LayoutFragment extends Fragment {

	protected abstract View initViews(View view);
	protected abstract int getLayoutId();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(this.getLayoutId(), container, false);
		initViews(root);
		return root;
	}
}
