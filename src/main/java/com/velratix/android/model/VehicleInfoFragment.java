/*
 * Shows a read-only summary of a previously stored vehicle. onCreateView inflates the layout into
 * rootView. onActivityCreated then binds the text views and the car-type lookup arrays and fills
 * them from saved preferences. The lookup arrays come from the hosting activity, which is cast to
 * SlidingActivity, so the fragment only works inside that activity. The next button is wired to a
 * VehicleNextClickListener that holds this fragment and passes the step on to that activity.
 */
package com.velratix.android.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;
import com.velratix.android.tool.BizCardPrefs;

public class VehicleInfoFragment extends Fragment implements OnClickListener {
	private TextView brandView;
	private TextView displacementView;
	private TextView priceView;
	private TextView typeDescriptionView;
	private TextView seatsView;
	private Button nextButton;
	View rootView;
	OnClickListener nextClickListener = new VehicleNextClickListener(this);
	private TextView carTypeView;
	private TextView engineNoView;
	private TextView frameNoView;
	private String[] styleNames;
	private String[] styleKeys;

	/**
	 * Each missing preference shows as empty text. The style is stored as a key and shown by its
	 * name, so bindViews must already have set styleKeys and styleNames.
	 */
	private void fillOldValues() {
		String oldbrandname = BizCardPrefs.getPrefs().getString("oldbrandName",
				"");
		this.brandView.setText(oldbrandname);
		String oldexhaustCapability = BizCardPrefs.getPrefs().getString(
				"oldexhaustCapability", "");
		this.displacementView.setText(oldexhaustCapability);

		String oldvehicleInsuredValue = BizCardPrefs.getPrefs().getString(
				"oldvehicleInsuredValue", "");
		this.priceView.setText(oldvehicleInsuredValue);

		String oldvehicleSeats = BizCardPrefs.getPrefs().getString(
				"oldvehicleSeats", "");
		this.seatsView.setText(oldvehicleSeats);

		String oldvehicleStyle = BizCardPrefs.getPrefs().getString(
				"oldvehicleStyle", "");

		String styleName = findMatchingValue(styleKeys, styleNames, oldvehicleStyle);
		this.carTypeView.setText(styleName);

		String oldengineNo = BizCardPrefs.getPrefs().getString("oldengineNo",
				"");

		this.engineNoView.setText(oldengineNo);
		String oldvehicleFrameNo = BizCardPrefs.getPrefs().getString(
				"oldvehicleFrameNo", "");
		this.frameNoView.setText(oldvehicleFrameNo);
	}

	private void bindViews(View view) {
		this.brandView = ((TextView) view.findViewById(R.id.tv_brandcar));
		this.displacementView = ((TextView) view.findViewById(R.id.tv_paiqiliang));
		this.priceView = ((TextView) view
				.findViewById(R.id.tv_carprice));
		this.typeDescriptionView = ((TextView) view
				.findViewById(R.id.tv_cartypedescribe));
		this.seatsView = ((TextView) view.findViewById(R.id.tv_seatnum));
		this.carTypeView = ((TextView) view
				.findViewById(R.id.tv_cartype));
		this.engineNoView = ((TextView) view
				.findViewById(R.id.tv_fdj));
		this.frameNoView = ((TextView) view.findViewById(R.id.tv_cjh));
		this.nextButton = ((Button) view.findViewById(R.id.btn_next));
		this.nextButton.setOnClickListener(this.nextClickListener);

		// The arrays are filled crosswise: styleNames comes from getCarTypeKeys and styleKeys from
		// getCarTypeValues. fillOldValues searches styleKeys and reads styleNames at the same
		// index, so the two must stay index-aligned.
		this.styleNames = ((SlidingActivity) getActivity()).getCarTypeKeys();

		this.styleKeys = ((SlidingActivity) getActivity()).getCarTypeValues();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vehiclen, null);
		return rootView;
	}

	// 在 keys 中查找 styleKey，返回 values 中同一位置的值，找不到返回空串
	String findMatchingValue(String[] keys, String[] values, String styleKey) {
		int i = -1;
		for (i = 0; i < keys.length; i++) {
			if (keys[i].equals(styleKey))
				break;
		}
		// The loop leaves i at keys.length only when nothing matched. For keys {A, B} and values
		// {x, y}, key B stops at i = 1 and yields y, while C runs to i = 2 and yields the empty
		// result. values must be at least as long as keys, and every key must be non-null.
		if (i >= keys.length) {
			return "";
		}
		return values[i];
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here, after onCreateView, so rootView is already inflated. fillOldValues must come
		// after this because it needs the bound views and arrays.
		bindViews(rootView);

		this.fillOldValues();

	}

}
