/*
 * Lets the user pick a start and an end date-time and returns them to the caller. Each of the two
 * rows opens a date-and-time dialog that writes straight into its Calendar field and refreshes the
 * row's text. The accept menu item puts both times as millisecond extras on the RESULT_OK intent
 * and finishes.
 */
package com.ixrarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a time span and returns it as "start_time" / "end_time" in milliseconds.
 */
public class TimeSpanActivity extends ZnenActivity {

	/**
	 * Both fields are created as the current moment. onCreate moves mTimeFrom back to midnight and
	 * leaves mTimeTo at now, including seconds and milliseconds, until the user picks a time.
	 */
	private Calendar mTimeFrom = Calendar.getInstance();
	private Calendar mTimeTo = Calendar.getInstance();
	private TextView textViewFrom;
	private TextView textViewTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_span);

		// from: start of today, to: now
		mTimeFrom.set(Calendar.HOUR_OF_DAY, 0);
		mTimeFrom.set(Calendar.MINUTE, 0);
		mTimeFrom.set(Calendar.SECOND, 0);
		mTimeFrom.set(Calendar.MILLISECOND, 0);

		textViewFrom = (TextView) findViewById(R.id.textViewFrom);
		textViewTo = (TextView) findViewById(R.id.textViewTo);
		showTime(textViewFrom, mTimeFrom);
		showTime(textViewTo, mTimeTo);

		findViewById(R.id.linearLayoutTimeFrom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickTime(mTimeFrom, textViewFrom);
			}
		});
		findViewById(R.id.linearLayoutTimeTo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickTime(mTimeTo, textViewTo);
			}
		});
	}

	private void showTime(TextView textView, Calendar time) {
		textView.setText(ZnenUtils.timestampToString(time.getTimeInMillis()));
	}

	/**
	 * time is the activity's own field, so the choice is what onOptionsItemSelected later returns.
	 */
	public void pickTime(final Calendar time, final TextView textView) {
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_date_time, null);
		final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
		// Calendar and DatePicker both count months from 0, so the value passes through unchanged.
		datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		timePicker.setIs24HourView(true);
		// The dialog shows only hours and minutes, so the current value's seconds are not shown.
		timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(time.get(Calendar.MINUTE));

		new AlertDialog.Builder(this).setView(dialogView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The six-argument set leaves MILLISECOND alone, so the next line clears
						// it. Picking 14:30 yields exactly 14:30:00.000 of the chosen day.
						time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						time.set(Calendar.MILLISECOND, 0);
						showTime(textView, time);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_time_span, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two times are returned as they stand, with no check that the start comes before the
		// end.
		if (item.getItemId() == R.id.menu_accept) {
			Intent result = new Intent();
			result.putExtra("start_time", mTimeFrom.getTimeInMillis());
			result.putExtra("end_time", mTimeTo.getTimeInMillis());
			setResult(RESULT_OK, result);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
