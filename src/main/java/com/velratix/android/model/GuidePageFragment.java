/*
 * Shows one page of the guide: newInstance stores the page number in the arguments, and
 * onCreateView inflates the page layout and calls setupPage. setupPage chooses one of five
 * background drawables from that number and attaches a GuideClickListener to the whole page.
 * onAttach keeps the host cast to GuideActivity, and the listener later calls onPageClick on it,
 * so this fragment can only be attached to a GuideActivity.
 */
package com.velratix.android.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velratix.android.R;
import com.velratix.android.activity.GuideActivity;

public class GuidePageFragment extends Fragment {

	private Context context;

	/**
	 * The index goes into the arguments Bundle rather than a field, so it is still there when the
	 * framework re-creates the fragment.
	 */
	public static GuidePageFragment newInstance(int page) {
		GuidePageFragment fragment = new GuidePageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("page_index", page);
		fragment.setArguments(bundle);
		return fragment;
	}
	private void setupPage(View view) {

		view.setOnClickListener(new GuideClickListener(this));
		int index = getArguments().getInt("page_index");
		switch (index) {
		case 0:
			view.setBackgroundResource(R.drawable.tapic_guide1);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.tapic_guide2);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.tapic_guide3);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.tapic_guide4);
			break;
		case 4:
			view.setBackgroundResource(R.drawable.tapic_guide5);
			break;

		// An index outside 0 to 4 leaves the layout's own background in place.
		default:
			break;
		}

	}

	GuideActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("GuideFragment", "-----onCreateView");
		View view=inflater.inflate(R.layout.guide_fragment,container,false);

		 setupPage(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("GuideFragment", "-----onDestroy");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host other than a GuideActivity fails here with a ClassCastException.
		this.activity=(GuideActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
	}
}
