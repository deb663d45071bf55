/*
 * Shows a saved reminder either read-only or editable. onViewCreated first sets the mode from the
 * "IS_EDIT" argument and then asks the presenter to load the reminder. The presenter fills the
 * views through setters such as setTitle, setNote, setRecurrence and setTriggerText, and several
 * of these branch on the state that setEditable left behind. setEditable switches the whole form
 * by swapping key listeners, clickability and the visibility of labels, clear buttons and advanced
 * options. In read-only mode the first save click only turns editing on, and later clicks go to
 * the base save handling.
 */
package com.fendetix.remindee.ui.reminder_dialog.edit;

import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import utils.BuildChecks;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.ui.reminder_dialog.base.BaseReminderDialogFragment;

import media.PreviewItems;

import reminder.ReminderPresenter;
import reminder.ReminderView;

public class EditReminderDialogFragment extends BaseReminderDialogFragment<ReminderView, ReminderPresenter<ReminderView>>
        implements ReminderView {

    @BindView(R.id.reminder_title_label)
    public TextView titleLabel;

    @BindView(R.id.reminder_note_label)
    public View noteLabel;

    @BindView(R.id.reminder_content_label)
    public View contentLabel;

    /**
     * Holds the title's original key listener, captured on the first setEditable call before it is
     * cleared; it is reused each time editing is switched back on.
     */
    private KeyListener titleKeyListener;

    private KeyListener noteKeyListener;

    private KeyListener contentKeyListener;

    private KeyListener locationKeyListener;

    @Override
    protected int getSuccessMessageResId() {

        return R.string.reminder_updated_success;
    }

    /**
     * With enabled false, every trigger radio button except the checked one is disabled, so
     * read-only mode still shows the chosen trigger; with true all are enabled. Every child of
     * radioGroupTriggers must be a RadioButton or the cast throws.
     */
    private void setTriggerButtonsEnabled(boolean enabled) {
        for (int i=0;i<radioGroupTriggers.getChildCount();i++) {
            RadioButton child = (RadioButton) radioGroupTriggers.getChildAt(i);
            child.setEnabled(child.isChecked() || enabled);
        }
    }

    @Override
    public ReminderPresenter createPresenter() {

        return new ReminderPresenter<>();
    }

    @Override
    public void setTriggerText(String text, int icon) {
        // setEditable makes otherBtn non-clickable in read-only mode; there the text and icon are
        // applied directly and the other trigger is checked, while edit mode leaves it to the base
        // class.
        if (!otherBtn.isClickable()) {
            otherBtn.setText(text);
            otherBtn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

            radioGroupTriggers.check(R.id.radio_other);
            // daySpinner is enabled only in edit mode, so this disables the unchecked triggers
            // again in read-only mode after the check has moved.
            setTriggerButtonsEnabled(daySpinner.isEnabled());
        } else {
            super.setTriggerText(text, icon);
        }
    }

    @Override
    public void setLocationDateText(String text) {
        super.setLocationDateText(text);

        // In read-only mode the date row shows only when there is a date, and its clear button
        // stays hidden.
        if (!locationDate.isClickable()) {
            whereDateContainer.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            locationDateClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRecurrence(Recurrence recurrence) {
        // Only DAILY, WEEKLY and EVERY select a radio button; any other value returns before the
        // advanced section is touched.
        switch (recurrence) {
            case DAILY:
                recurringDaily.setChecked(true);
                break;
            case WEEKLY:
                recurringWeekly.setChecked(true);
                break;
            case EVERY:
                recurringEvery.setChecked(true);
                break;
            default:
                return;
        }

        // Opens the advanced section by simulating a click on its toggle; onClick passes
        // advancedBtn to the base handler because its id is not reminder_save.
        if (advancedContainer.getVisibility() != View.VISIBLE) {
            onClick(advancedBtn);
        }

        recurringContainer.setVisibility(View.VISIBLE);

        // recurringDaily is visible only in edit mode, so the label shows the generic option there
        // and the chosen recurrence's own label in read-only mode.
        recurringLabel.setText(recurringDaily.getVisibility() == View.VISIBLE ? R.string.recurring_option : recurrence.labelRes);
    }

    @Override
    public void showPreview(PreviewItems.UriItem imageSource) {
        super.showPreview(imageSource);

        // The content label is hidden whenever a preview is shown, in either mode.
        contentLabel.setVisibility(View.GONE);
    }

    @Override
    public void onLocationSelected(GeoLocation geoLocation) {

        // Checks the where trigger and shows the place name, then disables the other triggers
        // again if the form is read-only.
        radioGroupTriggers.check(R.id.radio_where);
        locationSearch.setText(geoLocation.getLocationDisplayName());
        setTriggerButtonsEnabled(daySpinner.isEnabled());
    }

    @Override
    public void resetTimeSpinners() {
        // Selects the last entry of each spinner and gives its adapter the presenter's calendar as
        // the custom date and time.
        daySpinner.setSelection(daySpinner.getCount() - 1);
        getDayAdapter().setCustomDate(getPresenter().getCalendar());

        timeSpinner.setSelection(timeSpinner.getCount() - 1);
        getTimeAdapter().setCustomTime(getPresenter().getCalendar());
    }

    @Override
    public void setNote(String note) {
        this.note.setText(note);

        // The disabled note hint is used only when a note exists and the note field is not
        // activated, which is read-only mode with text.
        noteInput.setHint(getString(TextUtils.isEmpty(note) || this.note.isActivated() ? R.string.reminder_note_hint : R.string.reminder_note_hint_disabled));
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);

        // The disabled title hint is used whenever a title exists; unlike setNote, this does not
        // check editability.
        titleLabel.setText(TextUtils.isEmpty(title) ? R.string.reminder_title_hint : R.string.reminder_title_hint_disabled);
    }

    protected void setEditable(boolean enabled) {

        // Remember the original key listeners so editing can be switched back on
        if (titleKeyListener == null) {
            titleKeyListener = title.getKeyListener();
        }
        setEditTextEditable(title, titleKeyListener, enabled);

        if (noteKeyListener == null) {
            noteKeyListener = note.getKeyListener();
        }
        setEditTextEditable(note, noteKeyListener, enabled);

        if (contentKeyListener == null) {
            contentKeyListener = content.getKeyListener();
        }
        setEditTextEditable(content, contentKeyListener, enabled);

        if (locationKeyListener == null) {
            locationKeyListener = locationSearch.getKeyListener();
        }
        locationSearch.setClickable(enabled);
        locationClear.setClickable(enabled);

        locationDate.setClickable(enabled);
        locationDateClear.setClickable(enabled);

        otherBtn.setClickable(enabled);

        titleInput.setHintEnabled(enabled);
        contentInput.setHintEnabled(enabled);
        noteInput.setHintEnabled(enabled);

        if (enabled) {
            // The cast requires content to hold Spannable text; removing the URL spans strips the
            // links that read-only auto-linking added, so the text being edited carries no spans.
            Spannable s = (Spannable) content.getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

            for (URLSpan span : spans) {
                s.removeSpan(span);
            }

            setTitleHint(null);

            titleInput.setHint(getString(R.string.reminder_title_hint));

            titleLabel.setVisibility(View.GONE);
            noteLabel.setVisibility(View.GONE);
            contentLabel.setVisibility(View.GONE);

            // Each clear button shows only when its field has text; for example, an empty location
            // hides locationClear.
            otherClear.setVisibility(otherBtn.getText().length() > 0 ? View.VISIBLE : View.GONE);
            locationClear.setVisibility(locationSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
            locationDateClear.setVisibility(locationDate.getText().length() > 0 ? View.VISIBLE : View.GONE);

            // In edit mode the date row follows the where container's visibility.
            whereDateContainer.setVisibility(whereContainer.getVisibility());

        } else {
            content.setAutoLinkMask(Linkify.ALL);

            titleLabel.setVisibility(View.VISIBLE);
            noteLabel.setVisibility(View.VISIBLE);
            // The content label follows contentInput, so it stays hidden when the content field is
            // hidden.
            contentLabel.setVisibility(contentInput.getVisibility());

            otherClear.setVisibility(View.GONE);
            locationClear.setVisibility(View.GONE);
            locationDateClear.setVisibility(View.GONE);

        }
        // Links in content can be clicked only in read-only mode.
        content.setLinksClickable(!enabled);

        daySpinner.setEnabled(enabled);
        timeSpinner.setEnabled(enabled);
        silentBtn.setEnabled(enabled);

        advancedBtn.setClickable(enabled);
        customRingtone.setClickable(enabled);
        customLed.setClickable(enabled);

        advancedBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
        recurringDaily.setVisibility(enabled ? View.VISIBLE : View.GONE);
        recurringWeekly.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The every option shows only in edit mode, and only when the when trigger is not checked.
        recurringEvery.setVisibility(enabled && radioGroupTriggers.getCheckedRadioButtonId() != R.id.radio_when ? View.VISIBLE : View.GONE);
        recurringContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
        customRingtone.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // When BuildChecks reports custom LED as unsupported, the LED option stays hidden in both
        // modes.
        if (BuildChecks.isCustomLedUnsupported()) {
            customLed.setVisibility(View.GONE);
        } else {
            customLed.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }

        setTriggerButtonsEnabled(enabled);

        // The button reads as edit in read-only mode and as update in edit mode; onClick decides
        // what a click does.
        saveReminder.setText(enabled ? R.string.update_reminder : R.string.edit_reminder);

        if (enabled) {

            // Each entry into edit mode asks the presenter again for day options, time options and
            // editing state.
            getPresenter().prepareDayOptions(getHostActivity());
            getPresenter().prepareTimeOptions(getHostActivity());
            getPresenter().prepareEditing();
        }
    }

    protected void setEditTextEditable(EditText editText, KeyListener keyListener, boolean enabled) {

        editText.setActivated(enabled);
        editText.setCursorVisible(enabled);
        // A null key listener makes the EditText ignore typing while its text stays shown.
        editText.setKeyListener(enabled ? keyListener : null);
    }

    @Override
    public void onClick(View v) {
        // In read-only mode title has no key listener, so a save click switches to edit mode
        // instead of saving; once editing is on, and for any other view, the base click handler
        // runs.
        if (v.getId() != R.id.reminder_save || title.getKeyListener() != null) {
            super.onClick(v);
        } else {
            setEditable(true);
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode, String[] permissions) {
        // Only REQ_AUDIO_PERMISSION is handled; other permission results are ignored.
        if (requestCode == REQ_AUDIO_PERMISSION) {
            getPresenter().onPermissionGranted(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The mode is set before loading because setters such as setTriggerText and setNote branch
        // on the state it leaves; getArguments() must not be null here.
        setEditable(getArguments().getBoolean("IS_EDIT"));

        getPresenter().loadReminder(this, getArguments());
    }

    @Override
    public void showMessage(String content) {
        super.showMessage(content);

        // The message text also replaces the content field's text.
        this.content.setText(content);
    }
}
