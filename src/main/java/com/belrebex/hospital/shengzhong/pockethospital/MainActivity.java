package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.belrebex.hospital.shengzhong.healthcard.HealthCard;

/**
 * 主界面：各功能入口、医院动态和图片栏。NewMainActivity 在加入前调用 attach。
 */
public class MainActivity extends Fragment {

	/** The fragment's view; MyCardActivity shows the login prompt or the news entry in it. */
	public static View rootView;

	/** The app's version, sent with crash reports. */
	static String versionName;

	Context context;
	NewMainActivity activity;

	/** True while a finger is on the picture strip. */
	boolean running;

	public void attach(Context context, NewMainActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	boolean isLoggedIn() {
		return activity.isLoggedIn();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_main, null);
		versionName = Info.getVersionName(context);
		// The first visit of the main screen is recorded here, so later starts skip the guide.
		isLoggedIn();

		rootView.findViewById(R.id.appointmentEntry).setOnClickListener(new AppointmentClickListener(this));
		rootView.findViewById(R.id.healthPediaEntry).setOnClickListener(new HealthPediaClickListener(this));
		rootView.findViewById(R.id.querySheetEntry).setOnClickListener(new QuerySheetClickListener(this));
		rootView.findViewById(R.id.queuingEntry).setOnClickListener(new QueuingClickListener(this));
		rootView.findViewById(R.id.callMedicineEntry).setOnClickListener(new CallMedicineClickListener(this));
		rootView.findViewById(R.id.medicineInputEntry).setOnClickListener(new MedicineInputClickListener(this));
		rootView.findViewById(R.id.triageEntry).setOnClickListener(new TriageNavigationClickListener(this));
		rootView.findViewById(R.id.hospitalDynamicLayout).setOnClickListener(new DynamicEntryClickListener(this));
		rootView.findViewById(R.id.healthCardEntry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoggedIn()) {
					startActivity(new Intent(activity, HealthCard.class));
				}
			}
		});

		Gallery gallery = (Gallery) rootView.findViewById(R.id.mainGallery);
		gallery.setAdapter(new GalleryImageAdapter(context, new int[] { R.drawable.logo, R.drawable.doctor_big }));
		gallery.setOnTouchListener(new MainTouchListener(this));
		return rootView;
	}
}
