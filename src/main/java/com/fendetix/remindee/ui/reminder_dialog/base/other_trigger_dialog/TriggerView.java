/*
 * List contract over Objects, plus a title setter for the second list.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import app.list.ListContract;

interface TriggerView extends ListContract<Object> {
    void showTitle(String s);
}
