/*
 * Lists, saves, restores and deletes the sessions stored for the currently selected key. Sessions
 * are loaded from SessionStore under keys built from the key name and timestamp, sorted newest
 * first, and shown in a ListView through an inner adapter that reads the shared sessions list.
 * refreshSessions reloads that list on each resume and after a successful save or delete. Each
 * user action goes through a confirm or input dialog tagged with request code 1 to 5, whose result
 * comes back in onDialogResult. A restore_session event, subscribed only while resumed, marks a
 * restore, and back or home passes that flag to the caller.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.rennotia.AppConfig;
import app.keys.IdResources;
import app.rennotia.IntResources;
import app.rennotia.LucidApplication;
import app.keys.LayoutResources;
import app.rennotia.MenuResources;
import app.keys.mobile.core.StringResources;
import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.events.EventListener;
import app.key.mobile.core.data.model.Session;
import app.keys.mobile.core.data.util.CollectionUtils;
import app.player.mobile.common.support.util.LogUtils;
import app.key.mobile.core.data.util.SessionStore;
import app.ui.util.StringUtils;
import app.client.base.core.ui.listener.ResultListener;
import app.keys.mobile.core.ui.util.ResourceUtils;
import app.key.mobile.core.ui.snackbar.Snackbars;
import app.key.mobile.core.ui.tasks.RestoreSessionTask;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.InputDialogFragment;

import logging.core.Logger;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HistoryActivity extends BaseActivity implements EventListener, ResultListener {
  private SessionAdapter adapter;

  private DateFormat dateFormat;

  private final String logTag = HistoryActivity.class.getSimpleName();

  private ListView listView;

  /**
   * Only set to true, in onEvent, and never reset, so once a restore event arrives every later
   * result reports true.
   */
  private boolean restoredSession = false;

  /**
   * Dialogs carry positions into this list, so a position refers to whatever list is current when
   * the dialog result arrives.
   */
  private List<Session> sessions;

  private View snackbarView;

  private String title;

  /**
   * A session counts as old when its stored key version is set (not -1) and below the selected
   * key's version, e.g. 3 against a current 5; sessions with -1 are never treated as old. Removal
   * needs the remove flag; with the confirm flag also on it shows dialog 5 and returns, otherwise
   * it deletes at once without notifying, since refreshSessions notifies afterwards.
   */
  private void removeOldSessionsIfNeeded() {
    int version = LucidApplication.getInstance().getSelectedKey().getVersion();
    Iterator<Session> iterator = this.sessions.iterator();
    boolean hasOldSessions = false;
    while (iterator.hasNext()) {
      Session session = iterator.next();
      if (session.getKeyVersion() != -1 && session.getKeyVersion() < version) {
        hasOldSessions = true;
        break;
      }
    }
    if (hasOldSessions && AppConfig.isHistoryRemoveOldSessions()) {
      if (AppConfig.isHistoryConfirmRemoveOldSessions()) {
        confirmRemoveOldSessions();
        return;
      }
      removeOldSessions(false);
    }
  }

  /**
   * Caches the row's three child views in a holder kept as the view's tag, so bindView on a
   * recycled row needs no lookups.
   */
  private View createView(ViewGroup parent) {
    View view = getLayoutInflater().inflate(LayoutResources.history_list_row, parent, false);
    HistoryActivity.SessionViewHolder sessionViewHolder = new HistoryActivity.SessionViewHolder();
    sessionViewHolder.nameView = (TextView)view.findViewById(IdResources.name_text_view);
    sessionViewHolder.timeView = (TextView)view.findViewById(IdResources.time_text_view);
    sessionViewHolder.trashIcon = (ImageView)view.findViewById(IdResources.trash_icon);
    view.setTag(sessionViewHolder);
    return view;
  }

  /**
   * The store key is rebuilt from the session; the list reloads only when the store reports
   * success, so a failed delete leaves the row in place.
   */
  private void deleteSession(int position) {
    Session session = this.sessions.get(position);
    LogUtils.log(this.logTag, "deleteSession, session: " + session);
    if (SessionStore.delete(sessionKey(session)))
      refreshSessions();
  }

  private void promptSaveSession() {
    // An empty current selection first shows a warning (request 3); continuing from it opens the
    // same name input dialog that a non-empty selection opens directly.
    if (CollectionUtils.isEmpty(LucidApplication.getInstance().getPlayerKey().getSelection().getItems())) {
      // Lowercased labels fill the two placeholders of the empty-selection message.
      String features = getString(StringResources.features).toLowerCase();
      String entities = getString(StringResources.entities).toLowerCase();
      Bundle bundle = new Bundle();
      bundle.putInt("_request_code", 3);
      bundle.putString("_title", getString(StringResources.history_save_session));
      bundle.putString("_message", getString(StringResources.history_save_session_empty_message, new Object[] { features, entities }));
      bundle.putString("_message_2", getString(StringResources.history_save_session_empty_message_2));
      bundle.putString("_positive_text", getString(StringResources.button_continue));
      bundle.putString("_negative_text", getString(StringResources.button_cancel));
      bundle.putBoolean("_cancelable", false);
      ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
      confirmDialogFragment.setArguments(bundle);
      confirmDialogFragment.show(getSupportFragmentManager(), "_confirm_dialog");
      return;
    }
    showSaveInputDialog();
  }

  /**
   * Order matters: the fresh list must be in place before old sessions are pruned from it, and the
   * adapter is notified last.
   */
  private void refreshSessions() {
    this.sessions = loadSessions();
    removeOldSessionsIfNeeded();
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  private void removeOldSessions(boolean notify) {
    int version = LucidApplication.getInstance().getSelectedKey().getVersion();
    // Iterates over a copy so sessions can be removed from the live list while looping; each old
    // session leaves the list whatever the store delete returns.
    Iterator<Session> iterator = (new ArrayList<Session>(this.sessions)).iterator();
    while (iterator.hasNext()) {
      Session session = iterator.next();
      if (session.getKeyVersion() != -1 && session.getKeyVersion() < version) {
        SessionStore.delete(sessionKey(session));
        this.sessions.remove(session);
      }
    }
    // Only the dialog 5 path passes true; the call from removeOldSessionsIfNeeded passes false
    // because refreshSessions notifies the adapter itself.
    if (notify && this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  private void restoreSession(int position) {
    // The task's outcome is not read here; restoredSession is set only by the restore_session
    // event in onEvent.
    Session session = this.sessions.get(position);
    LogUtils.log(this.logTag, "restoreSession, session: " + session);
    (new RestoreSessionTask(this, session)).execute(new Void[0]);
  }

  /**
   * Both back and the home button report whether a session was restored.
   */
  private void returnResult() {
    Intent intent = new Intent();
    intent.putExtra("_restored_session", this.restoredSession);
    // The result code is always RESULT_OK; callers tell outcomes apart by the boolean extra.
    setResult(Activity.RESULT_OK, intent);
  }

  private void saveSession(String name) {
    // The timestamp set here is also the session's store key suffix, its sort key and its adapter
    // row id; the key version later decides whether it counts as old.
    Session session = LucidApplication.getInstance().getPlayerKey().createSession();
    session.setTimestamp(System.currentTimeMillis());
    session.setName(name);
    session.setKeyVersion(LucidApplication.getInstance().getSelectedKey().getVersion());
    LogUtils.log(this.logTag, "saveSession, session: " + session);
    if (SessionStore.save(sessionKey(session), session))
      refreshSessions();
  }

  /**
   * Joins the selected key name, an underscore and the timestamp, e.g. name "demo" and timestamp
   * 1234 give "demo_1234"; loadSessions lists keys by that same key name.
   */
  private String sessionKey(Session session) {
    String keyName = LucidApplication.getInstance().getSelectedKeyName();
    String timestamp = String.valueOf(session.getTimestamp());
    return keyName.concat("_").concat(timestamp);
  }

  private void showMessage(String message) {
    showSnackbar(message, true);
  }

  private void showSaveInputDialog() {
    Bundle bundle = new Bundle();
    bundle.putInt("_request_code", 4);
    bundle.putString("_title", getString(StringResources.history_save_session));
    bundle.putString("_message", getString(StringResources.history_save_session_input_message));
    bundle.putString("_message_2", getString(StringResources.history_save_session_input_message_2));
    // Single-line text with sentence capitalisation; the maximum name length comes from an integer
    // resource.
    bundle.putInt("_input_type", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    bundle.putInt("_input_max_length", ResourceUtils.getInteger(IntResources.history_max_name_length));
    bundle.putString("_positive_text", getString(StringResources.button_save));
    bundle.putString("_negative_text", getString(StringResources.button_cancel));
    bundle.putBoolean("_cancelable", false);
    InputDialogFragment inputDialogFragment = new InputDialogFragment();
    inputDialogFragment.setArguments(bundle);
    inputDialogFragment.show(getSupportFragmentManager(), "_input_dialog");
  }

  private void showSnackbar(final String message, final boolean longMessage) {
    // Posted to the UI thread so it can be called from any thread; a long message passes duration
    // 0, otherwise -1.
    runOnUiThread(new Runnable() {
      public void run() {
        Snackbars.show(Snackbars.create(HistoryActivity.this.snackbarView, message, longMessage ? 0 : -1));
      }
    });
  }

  private void confirmDelete(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("_request_code", 1);
    bundle.putString("_title", getString(StringResources.history_delete_session));
    bundle.putString("_message", getString(StringResources.history_delete_session_message));
    bundle.putString("_positive_text", getString(StringResources.button_delete));
    bundle.putString("_negative_text", getString(StringResources.button_cancel));
    bundle.putBoolean("_cancelable", false);
    // The position travels through the dialog as a string and is parsed back with Integer.valueOf
    // in onDialogResult; confirmRestore does the same.
    bundle.putSerializable("_data", Integer.toString(position));
    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
    confirmDialogFragment.setArguments(bundle);
    confirmDialogFragment.show(getSupportFragmentManager(), "_confirm_dialog");
  }

  private void confirmRemoveOldSessions() {
    Bundle bundle = new Bundle();
    bundle.putInt("_request_code", 5);
    bundle.putString("_title", getString(StringResources.history_remove_old_sessions));
    bundle.putString("_message", getString(StringResources.history_remove_old_sessions_message));
    bundle.putString("_message_2", getString(StringResources.history_remove_old_sessions_message_2));
    bundle.putString("_positive_text", getString(StringResources.button_remove));
    bundle.putString("_negative_text", getString(StringResources.button_cancel));
    bundle.putBoolean("_cancelable", false);
    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
    confirmDialogFragment.setArguments(bundle);
    confirmDialogFragment.show(getSupportFragmentManager(), "_confirm_dialog");
  }

  private void confirmRestore(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("_request_code", 2);
    bundle.putString("_title", getString(StringResources.history_restore_session));
    bundle.putString("_message", getString(StringResources.history_restore_session_message));
    bundle.putString("_positive_text", getString(StringResources.button_restore));
    bundle.putString("_negative_text", getString(StringResources.button_cancel));
    bundle.putBoolean("_cancelable", false);
    bundle.putSerializable("_data", Integer.toString(position));
    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
    confirmDialogFragment.setArguments(bundle);
    confirmDialogFragment.show(getSupportFragmentManager(), "_confirm_dialog");
  }

  private List<Session> loadSessions() {
    // Fixed to false, so the comparator always sorts newest first, e.g. timestamps 5, 9, 7 become
    // 9, 7, 5.
    final Boolean ascending = Boolean.FALSE;
    ArrayList<Session> sessionList = new ArrayList<Session>();
    Iterator<String> iterator = SessionStore.listKeys(LucidApplication.getInstance().getSelectedKeyName()).iterator();
    while (iterator.hasNext()) {
      Session session = SessionStore.load(iterator.next());
      LogUtils.log(this.logTag, "session: " + session);
      sessionList.add(session);
    }
    Collections.sort(sessionList, new Comparator<Session>() {
          public int compare(Session first, Session second) {
            return ascending ? Long.valueOf(first.getTimestamp()).compareTo(Long.valueOf(second.getTimestamp())) : Long.valueOf(second.getTimestamp()).compareTo(Long.valueOf(first.getTimestamp()));
          }
        });
    return sessionList;
  }

  @Override
  public void onEvent(String name, Event event) {
    // Only this name is subscribed in onResume; the message shows the remaining count from the
    // session state.
    if ("restore_session".equals(name)) {
      this.restoredSession = true;
      String message = ResourceUtils.getStringByName("status_session_restored_remaining", new Object[] { Integer.valueOf(getSessionState().getRemainingCount()) });
      showMessage(message);
    }
  }

  public void onBackPressed() {
    // The result must be set before super finishes the activity, or the caller would not receive
    // it.
    returnResult();
    super.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_history);
    // Rows show a long date with a short time.
    this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
    this.adapter = new SessionAdapter();
    // The layout must provide both android.R.id.list and android.R.id.empty; the empty view shows
    // while the adapter count is 0.
    this.listView = (ListView)findViewById(android.R.id.list);
    this.listView.setAdapter(this.adapter);
    this.listView.setEmptyView(findViewById(android.R.id.empty));
    this.listView.setItemsCanFocus(false);
    this.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    this.listView.setCacheColorHint(0);
    // Tapping a row asks to restore; deleting goes through the row's trash icon instead.
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.log(HistoryActivity.this.logTag, "onItemClick: " + position);
            HistoryActivity.this.confirmRestore(position);
          }
        });
    this.snackbarView = findViewById(IdResources.snackbarLayout);
    Bundle bundle = getIntent().getExtras();
    this.title = bundle.getString("_title");
    // An empty title extra falls back to the default history string.
    if (StringUtils.isEmpty(this.title))
      this.title = getString(StringResources.history);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle(this.title);
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MenuResources.history_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    LogUtils.log(this.logTag, "onOptionsItemSelected, itemId: " + itemId);
    // Returning true marks save and home as handled; any other item goes to the superclass.
    if (itemId == IdResources.action_save_session) {
      promptSaveSession();
    } else if (itemId == android.R.id.home) {
      // Home sets the same result as back before finishing.
      returnResult();
      finish();
    } else {
      return super.onOptionsItemSelected(item);
    }
    return true;
  }

  public void onPause() {
    super.onPause();
    EventBus.getDefault().unsubscribe(this);
  }

  public void onResume() {
    super.onResume();
    // Paired with the unsubscribe in onPause. Every resume reloads the list and reruns the
    // old-session check, so cancelling dialog 5 leads to it being shown again on the next resume
    // while old sessions remain.
    EventBus.getDefault().subscribe("restore_session", this);
    refreshSessions();
  }

  @Override
  public void onDialogResult(int requestCode, int resultCode, Serializable data) {
    // Codes: 1 delete, 2 restore, 3 empty-selection warning, 4 name input, 5 remove old sessions;
    // each acts only on RESULT_OK, and for 1 and 2 the data is the position string set when the
    // dialog opened.
    if (1 == requestCode) {
      if (Activity.RESULT_OK == resultCode)
        deleteSession(Integer.valueOf(data.toString()).intValue());
    } else if (2 == requestCode) {
      if (Activity.RESULT_OK == resultCode)
        restoreSession(Integer.valueOf(data.toString()).intValue());
    } else if (3 == requestCode) {
      if (Activity.RESULT_OK == resultCode)
        showSaveInputDialog();
    } else if (4 == requestCode) {
      if (Activity.RESULT_OK == resultCode)
        saveSession((data != null) ? data.toString() : "");
    } else if (5 == requestCode) {
      if (Activity.RESULT_OK == resultCode)
        removeOldSessions(true);
    } else {
      Logger.warn("unexpected requestCode: %d", requestCode);
    }
  }

  /**
   * Reads directly from the activity's sessions list, so any change to that list must be followed
   * by notifyDataSetChanged.
   */
  private class SessionAdapter extends BaseAdapter {
    private void bindView(int position, View view) {
      Session session = HistoryActivity.this.sessions.get(position);
      HistoryActivity.SessionViewHolder sessionViewHolder = (HistoryActivity.SessionViewHolder)view.getTag();
      if (StringUtils.isNotEmpty(session.getName())) {
        sessionViewHolder.nameView.setText(session.getName());
      } else {
        sessionViewHolder.nameView.setText(HistoryActivity.this.getString(StringResources.history_session_untitled));
      }
      sessionViewHolder.timeView.setText(HistoryActivity.this.dateFormat.format(new Date(session.getTimestamp())));
      // Each bind sets a fresh listener and rewrites the position tag, so a recycled row's icon
      // points at its current position.
      sessionViewHolder.trashIcon.setOnClickListener(new HistoryActivity.TrashClickListener());
      sessionViewHolder.trashIcon.setTag(IdResources.position, Integer.valueOf(position));
    }

    public int getCount() {
      return (HistoryActivity.this.sessions != null) ? HistoryActivity.this.sessions.size() : 0;
    }

    public Object getItem(int position) {
      return HistoryActivity.this.sessions.get(position);
    }

    public long getItemId(int position) {
      // Timestamps double as row ids.
      return HistoryActivity.this.sessions.get(position).getTimestamp();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null)
        convertView = HistoryActivity.this.createView(parent);
      bindView(position, convertView);
      return convertView;
    }
  }

  private static class SessionViewHolder {
    TextView nameView;

    TextView timeView;

    ImageView trashIcon;
  }

  private class TrashClickListener implements View.OnClickListener {
    public void onClick(View view) {
      // Reads the position tag written in bindView; -1 skips the dialog.
      int position = ((Integer)view.getTag(IdResources.position)).intValue();
      if (position != -1)
        HistoryActivity.this.confirmDelete(position);
    }
  }
}
