/*
 * Posts a local Zakat reminder notification for the year chosen on the update screen. Each click
 * raises the activity's pendingCount. It computes the remaining amount from the total payable
 * label and the stored paid amount. It then adds a line to the shared InboxStyle and posts under a
 * fixed tag and id. The same InboxStyle instance is reused across clicks, so its lines pile up
 * inside one notification that is replaced on each post. Tapping the notification opens
 * MainActivity as a fresh task.
 */
package app.zakat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.fentavio.zakatcalculator.MainActivity;
import com.fentavio.zakatcalculator.R;
import com.fentavio.zakatcalculator.UpdateZakatActivity;

public class ReminderNotificationListener implements View.OnClickListener {

    public final UpdateZakatActivity updateZakatActivity;
    /**
     * Shared across clicks: each addLine appends to it, so the third click posts an inbox with
     * three reminder lines.
     */
    public final Notification.InboxStyle inboxStyle;
    public final Bitmap largeIcon;

    public ReminderNotificationListener(UpdateZakatActivity updateZakatActivity, Bitmap largeIcon, Notification.InboxStyle inboxStyle) {
        this.updateZakatActivity = updateZakatActivity;
        this.largeIcon = largeIcon;
        this.inboxStyle = inboxStyle;
    }

    @Override
    public void onClick(View v) {

        // The counter lives on the activity and feeds the collapsed title, so after the third
        // click the title reads "3 new messages".
        updateZakatActivity.pendingCount++;

        // The spinner needs a selected item here; the year text is copied into both the title and
        // the message.
        String selectedYear = updateZakatActivity.yearSpinner.getSelectedItem().toString();

        String app_notification_title = "Zakat reminder for the year " + selectedYear;

        // The form's total less the already-paid amount, formatted as the year list shows amounts.
        String paidAmount = updateZakatActivity.alreadyPaidAmount;
        // A null or empty stored paid amount is passed as "0". The difference from the label's
        // total is then formatted by AppUtils.formatAmount.
        String remainingAmount = c.b.b.c.u.AppUtils.formatAmount(c.b.b.c.u.AppUtils.remainingAmount(updateZakatActivity.totalZakatPayableLabel.getText().toString(),
                (paidAmount == null || paidAmount.isEmpty()) ? "0" : paidAmount));

        String app_notification_text = "Pay your remaining Zakat " + remainingAmount + "/= for the year " + selectedYear + ". If you already paid, please update in the app.";

        String app_notification_tag = "App Name";
        // A constant tag and id make each notify call replace the earlier notification rather than
        // add a second one.
        int app_notification_id = 237;

        Context context = updateZakatActivity;
        Bitmap app_largeIcon = largeIcon;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; the channel id "237" must match the one given to the
        // builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel app_notification_channel = new NotificationChannel("237", "ZakatChannel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(app_notification_channel);
        }

        inboxStyle.setBigContentTitle(app_notification_title);

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears any existing task, so MainActivity starts as the only
        // screen in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder b = new Notification.Builder(context);
        b.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b.setChannelId("237");
        }

        // The collapsed view shows the running count; the expanded inbox shows the individual
        // reminder lines.
        b.setContentTitle(updateZakatActivity.pendingCount + " new messages");
        b.setContentText("Zakat reminders");

        inboxStyle.setBigContentTitle("Zakat reminders");

        inboxStyle.addLine(app_notification_text);

        b.setSmallIcon(R.mipmap.ic_launcher_transparent);
        b.setLargeIcon(app_largeIcon);
        // Auto-cancel removes the notification once the user taps it.
        b.setAutoCancel(true);
        b.setStyle(inboxStyle);
        Notification notification = b.build();
        notificationManager.notify(app_notification_tag, app_notification_id, notification);
    }
}
