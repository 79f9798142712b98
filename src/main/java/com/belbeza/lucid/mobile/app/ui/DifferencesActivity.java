/*
 * Shows how each of a list of entities is scored for one feature at a time, chosen from a spinner,
 * as HTML in a web view. onCreate reads the entity ids, feature ids and title from the launching
 * intent, fills the spinner with readable feature paths and prepares the web view. Each spinner
 * selection starts a PreparationTask. It shows a progress dialog on the UI thread, builds one
 * paragraph per entity from the database in the background, hands the page back to the UI thread
 * to load, then dismisses the dialog.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.rennotia.AppConfig;
import app.rennotia.R;
import lucid.keys.app.core.ui.util.AssetUtils;
import app.keys.mobile.shared.ui.util.TextFormatter;
import app.rennotia.util.AppLog;
import app.ui.util.StringUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;

import logging.core.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DifferencesActivity
        extends BaseActivity {
    private final Handler handler = new Handler();

    private final String tag = DifferencesActivity.class.getSimpleName();

    /**
     * Entity ids to compare; filled once in onCreate from the intent and then only read, including
     * from the background task.
     */
    private List<Integer> entityIds;
    /**
     * Feature ids in spinner order, so a spinner position indexes this list directly.
     */
    private List<Integer> featureIds;
    private String title;

	/*===========================================================
	 * local classes
	 *===========================================================*/

    private class PreparationTask
            extends AsyncTask<Void, Void, Boolean> {
        /**
         * Guards dismissal of the progress dialog, which deliverResult runs from both
         * onPostExecute and onCancelled.
         */
        private final Object lock = new Object();
        /**
         * Set by onSpinnerSelection before execute, then read in onPreExecute and doInBackground.
         */
        private Integer featureId;
        public PreparationTask(Context context) {
        }

		private void dismissProgressDialog() {
			// The tag must match the one showProgressDialog uses, or the dialog is not found and
			// stays open.
			final Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("_progress_dialog");
			if (progressDialog != null) {
				((ProgressDialogFragment) progressDialog).dismiss();
			}
		}

		/**
		 * Turns the normal scores of one feature for one entity into a readable list of state
		 * names, qualified by score value: 1 is plain, 2 adds " (rarely)", 4 adds " (?)", and 8 or
		 * 16 add " (by misinterpretation)"; other values are skipped. Returns "(not scored)" when
		 * nothing matched and "" on any exception, which prepareDifferences then leaves out.
		 */
		private String describeNormalScores(Integer featureId, Integer entityId) {
			try {
				// Keyed by state id, so a later score for the same state replaces an earlier one,
				// and names come out in ascending state id order.
				SparseArray<String> map = new SparseArray<String>();
				java.util.List<NormalScore> scores = getDatabaseHelper().getNormalScoreDao()
						.getByFeatureIdEntityId(featureId, entityId);

				for (com.belbeza.lucid.mobile.core.model.NormalScore score : scores) {
					switch (score.getValue()) {
						case 1:
							map.put(score.getStateId(), TextFormatter.formatStateName(score.getStateId()));
							break;
						case 2:
							map.put(score.getStateId(), TextFormatter.formatStateName(score.getStateId()) + " (rarely)");
							break;
						case 4:
							map.put(score.getStateId(), TextFormatter.formatStateName(score.getStateId()) + " (?)");
							break;
						case 8: // fall
						case 16:
							map.put(score.getStateId(), TextFormatter.formatStateName(score.getStateId()) + " (by misinterpretation)");
							break;
					}
				}

				if (map.size() > 0) {
					StringBuffer buffer = new StringBuffer();
					for (int index = 0; index < map.size(); index++) {
						final int key = map.keyAt(index); // the key at this index.
						// Every entry after the first is preceded by ", ", and the last one also
						// by "or ": states A, B, C give "A, B, or C", and two states give "A, or
						// B".
						if (index > 0) {
							buffer.append(", ");
							if (index + 1 >= map.size()) {
								buffer.append("or ");
							}
						}
						buffer.append(map.get(key));
					}
					return buffer.toString();

				} else {
					return "(not scored)";
				}
			} catch (Exception e) {
				AppLog.error(tag, "Exception: " + e.getMessage(), e);
			}

			return "";
		}

		/**
		 * Builds the same kind of list for a numeric feature: values 1 and 8 contribute a
		 * formatted range (8 with " (by misinterpretation)"), 4 contributes "(?)", and other
		 * values are skipped.
		 */
		private String describeNumericScores(Integer featureId, Integer entityId) {
			try {
				List<String> values = new ArrayList<String>();
				// Becomes true only for range entries, so a list made only of "(?)" gets no units.
				boolean hasValues = false;

				com.belbeza.lucid.mobile.core.model.Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
				List<com.belbeza.lucid.mobile.core.model.NumericScore> scores = getDatabaseHelper().getNumericScoreDao()
						.getScores(featureId, entityId);

				for (com.belbeza.lucid.mobile.core.model.NumericScore score : scores) {
					switch (score.getValue()) {
						case 1:
							values.add(formatRange(score));
							hasValues = true;
							break;
						case 4:
							values.add("(?)");
							break;
						case 8:
							values.add(formatRange(score) + " (by misinterpretation)");
							hasValues = true;
							break;
					}
				}

				if (values.size() > 0) {
					StringBuffer buffer = new StringBuffer();
					for (int index = 0; index < values.size(); index++) {
						if (index > 0) {
							buffer.append(", ");
							if (index + 1 >= values.size()) {
								buffer.append("or ");
							}
						}
						buffer.append(values.get(index));
					}
					// Units are appended once after the whole list: ranges 2.0-5.0 and 3.0-6.0
					// with units mm give "2.0-5.0, or 3.0-6.0 mm".
					if (StringUtils.isNotEmpty(feature.getUnits()) && hasValues) {
						buffer.append(" " + feature.getUnits());
					}
					return buffer.toString();

				} else {
					return "(not scored)";
				}
			} catch (Exception e) {
				AppLog.error(tag, "Exception: " + e.getMessage(), e);
			}

			return "";
		}

		/**
		 * Prints the normal range, framed by an outside limit only where it differs: outside 1.0,
		 * normal 2.0 to 5.0 and outside 7.0 give "(1.0-)2.0-5.0(-7.0)", while equal limits give
		 * just "2.0-5.0".
		 */
		private String formatRange(NumericScore score) {
			StringBuffer buffer = new StringBuffer();
			if (Double.compare(score.getOutsideMin(), score.getNormalMin()) != 0) {
				buffer.append("(" + Double.toString(score.getOutsideMin()) + "-)");
			}
			buffer.append(Double.toString(score.getNormalMin()));
			buffer.append("-");
			buffer.append(Double.toString(score.getNormalMax()));
			if (Double.compare(score.getNormalMax(), score.getOutsideMax()) != 0) {
				buffer.append("(-" + Double.toString(score.getOutsideMax()) + ")");
			}
			return buffer.toString();
		}

		/**
		 * Runs on the UI thread after the task ends or is cancelled, and closes the dialog before
		 * reporting the result to the activity.
		 */
		private void deliverResult(Boolean result) {
			AppLog.debug(tag, "onResult, result: " + result);
			synchronized (lock) {
				dismissProgressDialog();
			}
			onResult(result);
		}

		/**
		 * Runs in the background and fetches the feature type once. It then writes one paragraph
		 * per entity with its bold name and, when not blank, the description from the numeric or
		 * normal formatter. Returns false on any exception, and then the web view is not updated.
		 */
		private Boolean prepareDifferences() {
			AppLog.debug(tag, "prepareDifferences, featureId: " + featureId);
			try {
				StringBuffer buffer = new StringBuffer();

				int featureType = getDatabaseHelper().getFeatureDao().getFeatureType(featureId);
				for (Integer entityId : entityIds) {
					buffer.append("<p>");

					// entity name
					String entityName = describeEntity(entityId);
					buffer.append("<span><strong>" + entityName + "</strong>&#58;</span><br/>");

					// description
					String description;
					if (featureType == FeatureItem.TYPE_NUMERIC) {
						description = describeNumericScores(featureId, entityId);
					} else {
						description = describeNormalScores(featureId, entityId);
					}
					if (StringUtils.isNotBlank(description)) {
						buffer.append("<span style='padding-left:1em;'>" + description + "</span>");
					}

					buffer.append("</p>");
				}

				// The wrapper is added only after the loop, so an empty entity list still yields a
				// complete empty page.
				buffer.insert(0, "<html><body>");
				buffer.append("</body></html>");

				// Called on the background thread; updateWebView moves the load onto the UI
				// thread.
				updateWebView(buffer.toString());

			} catch (Exception e) {
				AppLog.error(tag, "Exception: " + e.getMessage(), e);
				return false;
			}
			return true;
		}

        /**
         * Shows a dialog titled with the please-wait string, under the tag dismissProgressDialog
         * looks up.
         */
        private void showProgressDialog(String message) {
			Logger.log("showProgressDialog: %s", message);
			Bundle args = new Bundle();
			args.putString("_title", getString(R.string.dialog_please_wait));
			args.putString("_message", message);

			ProgressDialogFragment dialog = new ProgressDialogFragment();
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(),
					"_progress_dialog");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return prepareDifferences();
		}

		@Override
		protected void onCancelled(Boolean aBoolean) {
			AppLog.debug(tag, "onCancelled...");
			deliverResult(false);
		}

		@Override
		protected void onPostExecute(Boolean resultCode) {
			AppLog.debug(tag, "onPostExecute...");
			deliverResult(resultCode);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is up while the page is
			// prepared; featureId must already be set.
			showProgressDialog(getString(R.string.differences_status_preparing, TextFormatter.formatFeatureName(featureId)));
		}
	}

	/*===========================================================
	 * local methods
	 *===========================================================*/

    private String describeEntity(int entityId) {
        // Formats the entity name in italic or plain form as AppConfig decides; on a database
        // error it falls back to a label such as "entity:42".
        try {
            com.belbeza.lucid.mobile.core.model.Entity entity = getDatabaseHelper().getEntityDao().getEntity(entityId);
            if ((AppConfig.isItaliciseOtherNames())) {
                return TextFormatter.formatItalicName(entity);
            } else {
                return TextFormatter.formatName(entity);
            }
        } catch (SQLException e) {
            AppLog.error(tag, "exception: " + e.getMessage(), e);
        }
        return "entity:" + entityId;
    }

    /**
     * Builds the spinner label for a feature: its list name if it has one, otherwise, for a
     * positive group id, the chain of parent names leading to it. For example, "Colour" inside
     * top-level group "Flower" gives "Flower > Colour". The walk stops at group id -1 or at the
     * first ancestor with a list name, which then heads the path. Falls back to "feature:ID" on a
     * database error.
     */
    private String describeFeature(Integer featureId) {
        try {
            com.belbeza.lucid.mobile.core.model.Feature feature = getDatabaseHelper().getFeatureDao()
                    .getFeature(featureId);

            // a list name, if present, is used as is
            if (feature.hasListName()) {
                return feature.getListName();
            }

            // compute the full path from the feature to the top-level folder
            if (feature.getGroupId() > 0) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(feature.getName());
                while (feature.getGroupId() != -1) {
                    feature = getDatabaseHelper().getFeatureDao().getFeature(feature.getGroupId());
                    if (feature.hasListName()) {
                        buffer.insert(0, feature.getListName().concat(" > "));
                        break;
                    } else {
                        buffer.insert(0, feature.getName().concat(" > "));
                    }
                }
                return buffer.toString();
            }

            return feature.getName();

        } catch (SQLException e) {
            AppLog.error(tag, "exception: " + e.getMessage(), e);
        }

        return "feature:" + featureId;
    }

    private Spinner findSpinner(int viewId) {
        return (Spinner) findViewById(viewId);
    }

    private void onResult(Boolean result) {
        AppLog.debug(tag, "onResult, result: " + result);
    }

    /**
     * Starts a new task for the selected feature; the position maps into featureIds because the
     * adapter was filled in the same order.
     */
    private void onSpinnerSelection(int position, long id) {
        AppLog.debug(tag, "onSpinnerSelection, position: " + position);
		PreparationTask task = new PreparationTask(this);
        task.featureId = featureIds.get(position);
		task.execute();
    }

    private void setupFeatureSpinner() {
        ArrayAdapter adapter =
                new ArrayAdapter(this, R.layout.differences_spinner_item, android.R.id.text1);
        adapter.setDropDownViewResource(R.layout.differences_spinner_dropdown);
        for (Integer featureId : featureIds) {
            adapter.add(describeFeature(featureId));
        }

        Spinner spinner = findSpinner(R.id.input_features);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSpinnerSelection(position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                /* does nothing */
            }
        });
        spinner.setEnabled(true);
    }

    private void setupWebView() {
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVisibility(View.VISIBLE);

        // never load content from the cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // hardware layer from KitKat on, software layer on older versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Loads the page through runOnUiThread, since callers run on the background thread. The assets
     * base URL lets relative references in the HTML resolve against the resources folder.
     */
    private void updateWebView(final String html) {
        AppLog.debug(tag, "updateWebView...");
        runOnUiThread(new Runnable() {
            public void run() {
                WebView webView = (WebView) findViewById(R.id.web_view);
                webView.loadDataWithBaseURL(AssetUtils.getBaseUrl("resources/"), html,
                        "text/html", "utf-8", null);
            }
        });
    }

	/*===========================================================
	 * superclass overrides
	 *===========================================================*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_differences);
        // The lists start empty, so a missing or empty extra leaves nothing to compare rather than
        // a null list.
        entityIds = new ArrayList<Integer>();
        featureIds = new ArrayList<Integer>();

        title = getIntent()
                .getStringExtra("_title");
        // Falls back to the differences string resource when the intent carries no title or an
        // empty one.
        if (StringUtils.isEmpty(title)) {
            title = getResources().getString(R.string.differences);
        }

        // entities to compare
        ArrayList<Integer> entities = getIntent()
                .getIntegerArrayListExtra("_entities");
        if ((entities != null) && (entities.size() > 0)) {
            entityIds.addAll(entities);
        }

        // features to compare
        ArrayList<Integer> features = getIntent()
                .getIntegerArrayListExtra("_features");
        if ((features != null) && (features.size() > 0)) {
            featureIds.addAll(features);
        }

        // The spinner is set up before the first selection made at the end of onCreate, so its
        // adapter and listener exist by then.
        setupFeatureSpinner();
        setupWebView();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(title);

        findSpinner(R.id.input_features).setSelection(0);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
}
