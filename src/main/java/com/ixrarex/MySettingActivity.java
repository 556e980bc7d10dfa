/*
 * Shows the settings list and handles a tap on each row. The first two rows open
 * UpdateAccountActivity in nickname or password mode. The third opens a single-choice dialog that
 * saves the map provider to the local configuration.
 */
package com.ixrarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Rows of R.array.main_setting: update nickname, update password, map provider.
 */
public class MySettingActivity extends ZnenActivity {

	/**
	 * Indexes here match the names in chooseMapProvider, and the dialog's which value picks from
	 * this array. Arrays.binarySearch finds a value only if these constants are in ascending
	 * order.
	 */
	private static final int[] MAP_PROVIDERS = { ZnenConst.MAP_PROVIDER_ANDROID,
			ZnenConst.MAP_PROVIDER_BAIDU, ZnenConst.MAP_PROVIDER_GAODE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);

		ZnenStringListAdapter adapter = new ZnenStringListAdapter(this);
		ListView listViewSetting = (ListView) findViewById(R.id.listViewMySetting);
		listViewSetting.setAdapter(adapter);
		listViewSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of R.array.main_setting; any other position does
				// nothing.
				switch (position) {
				case 0:
					startActivity(UpdateAccountActivity.class, UpdateAccountActivity.INTENT_EXTRA_NAME,
							UpdateAccountActivity.ACTIVITY_UPDATE_NICKNAME);
					break;
				case 1:
					startActivity(UpdateAccountActivity.class, UpdateAccountActivity.INTENT_EXTRA_NAME,
							UpdateAccountActivity.ACTIVITY_UPDATE_PASSWORD);
					break;
				case 2:
					chooseMapProvider();
					break;
				}
			}
		});
		adapter.updateStringList(Arrays.asList(getResources().getStringArray(R.array.main_setting)));
	}

	public void chooseMapProvider() {
		String[] names = { getString(R.string.map_provider_system),
				getString(R.string.map_provider_baidu), getString(R.string.map_provider_gaode) };
		// A provider not in the array gives a negative index, and the dialog then opens with no
		// row checked.
		int current = Arrays.binarySearch(MAP_PROVIDERS, znenAppContext.znenLocalConfiguration.getMapProvider());
		new AlertDialog.Builder(this).setTitle(R.string.map_provider)
				.setSingleChoiceItems(names, current, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saving does not reach a running DaemonService, which reads the provider
						// only in its onCreate.
						znenAppContext.znenLocalConfiguration.setMapProvider(MAP_PROVIDERS[which]);
						dialog.dismiss();
					}
				}).show();
	}
}
