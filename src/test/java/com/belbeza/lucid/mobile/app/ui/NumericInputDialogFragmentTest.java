/*
 * Tests the numeric input dialog for Body length on the available page, using the FeatureLists
 * helpers. Body is opened, then Body length; a tap on the row's check box or value field then
 * opens the dialog tagged "numeric_input". Rows are found by their shown text, so each test tracks
 * the text the row shows after each entry. Typed values are normalised, with a comma read as a
 * decimal point, spaces removed and ranges put in ascending order. Input that cannot be read opens
 * an error dialog in the page's child fragment manager and keeps the previous value.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.dialog;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.enter;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.page;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.player;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.start;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.tapIn;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.tapRow;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.ticked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The numeric input dialog, opened from the available features page of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NumericInputDialogFragmentTest {

	/**
	 * The text a row shows while it has no value, used to find that row.
	 */
	private static final String HINT = "Tap to enter a value";

	/** The main screen with Body length expanded on the available page. */
	private static AvailableFragment bodyLength(MainActivity main) {
		// The Body group must be opened first for the Body length row to be listed.
		AvailableFragment page = page(main, AvailableFragment.class);
		tapRow(page, "Body");
		tapRow(page, "Body length");
		return page;
	}

	private static MaterialDialog input(MainActivity main) {
		return dialog(main.getSupportFragmentManager(), "numeric_input");
	}

	private static String field(MainActivity main) {
		return ((EditText) input(main).getCustomView().findViewById(R.id.edit_text)).getText().toString();
	}

	@Test
	public void theDialogShowsTheRangeInTheFeaturesUnitsAndTheValueEntered() {
		MainActivity main = start();
		AvailableFragment page = bodyLength(main);

		// The empty box opens the dialog as the row's field does.
		tapIn(page, HINT, R.id.check_box);
		assertEquals("Enter a value", input(main).getTitleView().getText().toString());
		// The entities are scored from 3.5 to 80 mm.
		assertEquals("Value from 3.5 to 80 mm:",
				((TextView) input(main).getCustomView().findViewById(R.id.text_view_1)).getText().toString());
		// With no value stored, the field starts empty.
		assertEquals("", field(main));
		input(main).getActionButton(DialogAction.NEGATIVE).performClick();
		AppDriver.settle();
		// Cancel closes the dialog and stores nothing, so the player has no numeric value for id
		// 2.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("numeric_input"));
		assertFalse(player().hasNumericValue(2));

		tapIn(page, HINT, R.id.numeric_input);
		// Spaces around the numbers and the dash are dropped, and the row then shows "2.5-10 mm".
		enter(main, " 2.5 - 10 ");
		tapIn(page, "2.5-10 mm", R.id.numeric_input);
		// Reopening the dialog fills the field with the stored range, without the unit.
		assertEquals("2.5-10", field(main));
	}

	@Test
	public void whatIsTypedIsReadAsANumberOrARange() {
		MainActivity main = start();
		AvailableFragment page = bodyLength(main);
		String shown = HINT;
		// Each pair is what is typed and what the row then shows: "2,5" becomes 2.5, "8 to 3"
		// becomes 3-8, and "-1" is one negative value, not a range.
		String[][] inputs = {{"2,5", "2.5 mm"}, {"8 to 3", "3-8 mm"}, {"-1", "-1 mm"}, {"15", "15 mm"}};
		for (String[] typed : inputs) {
			tapIn(page, shown, R.id.numeric_input);
			enter(main, typed[0]);
			shown = typed[1];
			assertTrue(typed[0], ticked(page, shown));
		}
		// A trailing dash, three parts and a unit alone all fail; each error is dismissed before
		// the next try.
		for (String bad : new String[] {"5-", "1-2-3", "mm"}) {
			tapIn(page, shown, R.id.numeric_input);
			enter(main, bad);
			DialogFragment error = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("error_dialog");
			assertNotNull(bad, error);
			error.dismiss();
			AppDriver.settle();
		}
		// The failed entries left the last good value, 15 mm, in place.
		assertTrue(ticked(page, "15 mm"));
	}
}
