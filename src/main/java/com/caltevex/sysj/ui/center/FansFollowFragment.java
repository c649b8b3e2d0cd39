/*
 * Fragment that inflates a grid layout and, once its activity is created, reads the "type"
 * argument and looks up the grid view.
 */
package com.caltevex.sysj.ui.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.caltevex.sysj.R;

public class FansFollowFragment extends Fragment {

	private GridView mGridView;
	private int type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.gridview_fans_follow, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must be set before the fragment is attached, since getArguments returns null
		// otherwise.
		type = getArguments().getInt("type");
		
		mGridView = (GridView) getView().findViewById(R.id.gv_fans_follow);
		
	}
	
	

}
