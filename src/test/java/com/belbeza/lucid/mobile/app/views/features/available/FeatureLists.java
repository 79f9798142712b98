package com.belbeza.lucid.mobile.app.views.features.available;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.data.AppRepository;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and taps the rows of the main screen's feature pages (available and selected), as drawn.
 */
public final class FeatureLists {

	private FeatureLists() {
	}

	/** Starts the app and closes the start warning. */
	public static MainActivity start() {
		MainActivity main = AppDriver.startApp();
		AppDriver.answer(main, "warning_dialog", true);
		return main;
	}

	public static AppRepository player() {
		return LucidApplication.getInstance().getPlayerKey();
	}

	public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** The page's list, laid out tall enough to show every row. */
	public static RecyclerView list(Fragment page) {
		RecyclerView list = page.getView().findViewById(R.id.recycler_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, 8000);
		return list;
	}

	/** The first shown text of each row. */
	public static List<String> rows(Fragment page) {
		RecyclerView list = list(page);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(firstText(list.getChildAt(i)));
		}
		return rows;
	}

	private static String firstText(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	/** The row whose first text is the given one. */
	public static View row(Fragment page, String text) {
		RecyclerView list = list(page);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text.equals(firstText(list.getChildAt(i)))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(page));
	}

	public static void tap(View view) {
		assertNotNull(view);
		view.performClick();
		AppDriver.settle();
	}

	public static void tapRow(Fragment page, String text) {
		tap(row(page, text));
	}

	/** Taps the view of the given id inside the row. */
	public static void tapIn(Fragment page, String text, int id) {
		tap(row(page, text).findViewById(id));
	}

	/** True when the row's check box shows the ticked mark. */
	public static boolean ticked(Fragment page, String text) {
		ImageView box = row(page, text).findViewById(R.id.check_box);
		return box.getDrawable().getConstantState().equals(ContextCompat.getDrawable(box.getContext(),
				R.drawable.ic_checkmark_checked).getConstantState());
	}

	public static MaterialDialog dialog(FragmentManager manager, String tag) {
		DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, fragment);
		return (MaterialDialog) fragment.getDialog();
	}

	/** Types the text into the open numeric input dialog and presses Enter. */
	public static void enter(MainActivity main, String text) {
		MaterialDialog dialog = dialog(main.getSupportFragmentManager(), "numeric_input");
		((EditText) dialog.getCustomView().findViewById(R.id.edit_text)).setText(text);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		AppDriver.settle();
	}

	public static String title(MainActivity main) {
		return main.getSupportActionBar().getTitle().toString();
	}
}
