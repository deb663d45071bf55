/*
 * Shows a reminder read-only by reusing the edit dialog fragment and overriding its view hooks.
 * Empty contents, message or note fields are hidden, and the save button is relabelled and acts as
 * a close button. A horizontal row of media options, filled by the presenter through
 * showMediaOptions, offers a reschedule entry that launches RescheduleDialogActivity. A successful
 * result from that activity closes this dialog as well.
 */
package com.fendetix.remindee.ui.reminder_dialog.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogFragment;
import com.fendetix.remindee.ui.reminder_dialog.snooze.RescheduleDialogActivity;

import java.util.List;

import mediaoptions.MediaOptionAdapter;

import reminder.ReminderPresenter;

import reminderview.ViewReminderView;

public class ViewReminderDialogFragment extends EditReminderDialogFragment implements ViewReminderView{

    @BindView(R.id.reminder_media_options)
    public RecyclerView mediaOptionList;

    private MediaOptionAdapter mediaAdapter;

    @Override
    protected int getSuccessMessageResId() {
        return R.string.reminder_rescheduled_success;
    }

    private void setupMediaOptions(){
        mediaAdapter = new MediaOptionAdapter(requireActivity());
        // Only the reschedule option reaches this listener; the adapter sends every other option
        // its own intent.
        mediaAdapter.setOnMediaClickListener(() -> {
            openRescheduleDialog();
        });
        mediaOptionList.setAdapter(mediaAdapter);
        // The third argument reverses the layout, so the first item of the list sits at the right
        // end of the row.
        mediaOptionList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, true));
    }

    private void openRescheduleDialog(){
        // Request code 1010 is matched in onActivityResult, which closes this dialog once
        // rescheduling succeeds.
        startActivityForResult(RescheduleDialogActivity.createIntent(requireActivity(), getPresenter().getReminder()), 1010);
    }

    @Override
    public void setContentsText(String text) {
        super.setContentsText(text);
        // Empty text hides the content label and input. Non-empty text leaves their visibility as
        // the parent set it.
        if (TextUtils.isEmpty(text)){
            contentLabel.setVisibility(View.GONE);
            contentInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        // Uses the same hiding rule as setContentsText, because the message and the contents share
        // the content label and input.
        if (TextUtils.isEmpty(message)){
            contentLabel.setVisibility(View.GONE);
            contentInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNote(String note) {
        super.setNote(note);
        if (TextUtils.isEmpty(note)){
            noteLabel.setVisibility(View.GONE);
            noteInput.setVisibility(View.GONE);
        }
    }

    @Override
    public ReminderPresenter createPresenter() {
        return new ViewReminderPresenter();
    }

    @Override
    protected void setEditable(boolean edit) {
        super.setEditable(edit);
        // Whatever value is passed, this swaps the title hint, hides cancel and relabels save as
        // close, so the dialog never offers a save action.
        titleLabel.setText(R.string.reminder_title_hint_disabled);
        cancel.setVisibility(View.GONE);
        saveReminder.setText(R.string.close);
    }

    @Override
    protected void setEditTextEditable(EditText editText, KeyListener listener, boolean editable) {
        super.setEditTextEditable(editText, listener, editable);
        // A read-only field keeps its text selectable, while an editable one has selection turned
        // off.
        editText.setTextIsSelectable(!editable);
    }

    @Override
    public void showMediaOptions(List<NotificationCompat.Action> options) {
        // The list only becomes visible once options arrive, and the presenter skips this call
        // when it has no actions.
        mediaOptionList.setVisibility(View.VISIBLE);
        mediaAdapter.setItems(options);
    }

    @Override
    public void updateDateText() {
        // Only the day picker's custom date is refreshed from the presenter's calendar; nothing is
        // saved until a time is picked.
        getDayAdapter().setCustomDate(getPresenter().getCalendar());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode){
            case 1010:
                // Any other result, such as a cancel, leaves this dialog open.
                if (resultCode == Activity.RESULT_OK){
                    requireActivity().onBackPressed();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reminder_save:
                // The save button, relabelled close in setEditable, only dismisses the dialog
                // through the back path and saves nothing.
                requireActivity().onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mediaAdapter is created here, and showMediaOptions depends on it already being set.
        setupMediaOptions();
    }
}
