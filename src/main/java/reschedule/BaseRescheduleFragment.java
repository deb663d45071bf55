package reschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;

import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Re-activates the saved reminder named by the "id" argument. Subclasses show (and may change)
 * what fires it; saving un-archives it, updates it in place and sets its alarm, geofence or trigger
 * again, then closes with RESULT_OK.
 */
public abstract class BaseRescheduleFragment extends Fragment {

    protected TextView detail;
    private Reminder reminder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract String getDetailText(Context context, Reminder reminder);

    /**
     * Applies the user's choice to the reminder just before it is saved; nothing by default.
     */
    protected void applyChange(Reminder reminder) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reschedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        detail = view.findViewById(R.id.reschedule_detail);
        view.findViewById(R.id.reschedule_cancel).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.reschedule_save).setOnClickListener(v -> save());
        disposables.add(ReminderRepository.getReminder(requireArguments().getString("id"))
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReminderLoaded, this::onError));
    }

    private void onReminderLoaded(Reminder reminder) {
        this.reminder = reminder;
        ((TextView) requireView().findViewById(R.id.reschedule_title)).setText(reminder.getDisplayTitle(requireActivity()));
        detail.setText(getDetailText(requireActivity(), reminder));
    }

    private void save() {
        if (reminder == null) return;
        applyChange(reminder);
        reminder.setCancelled(false);
        Context context = requireActivity().getApplicationContext();
        disposables.add(ReminderRepository.deleteReminder(reminder)
                .doOnNext(r -> ReminderAlarms.applyReminder(r, context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaved, this::onError));
    }

    private void onSaved(Reminder reminder) {
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("id", reminder.getId()));
        requireActivity().finish();
        Toast.makeText(requireActivity(), R.string.reminder_rescheduled_success, Toast.LENGTH_SHORT).show();
    }

    private void onError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(requireActivity(), R.string.error_generic, Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
